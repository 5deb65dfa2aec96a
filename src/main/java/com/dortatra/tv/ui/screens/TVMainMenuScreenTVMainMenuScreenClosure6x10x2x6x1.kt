/*
 * Callback that overwrites the shared String state with the fixed value "ss_movies".
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

internal class TVMainMenuScreenTVMainMenuScreenClosure6x10x2x6x1(
    private val state: MutableState<String>,
) : (() -> Unit) {
    override fun invoke() {
        state.value = "ss_movies"
    }
}
