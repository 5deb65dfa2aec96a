/*
 * Takes no argument and switches the current page state to "themed" on every call.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

internal class TVMainMenuScreenTVMainMenuScreenClosure6x10x2x23x1(
    private val currentPageState: MutableState<String>,
) : () -> Unit {
    override fun invoke() { currentPageState.value = "themed" }
}
