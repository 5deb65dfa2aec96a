/*
 * Callback that sets the shared Boolean state to true; repeated calls leave it true.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

/** Opens the clear-all prompt. */
internal class TVMainMenuScreenTVMainMenuScreenClosure6x10x2x3x1(
    private val state: MutableState<Boolean>,
) : (() -> Unit) {
    override fun invoke() {
        state.value = true
    }
}
