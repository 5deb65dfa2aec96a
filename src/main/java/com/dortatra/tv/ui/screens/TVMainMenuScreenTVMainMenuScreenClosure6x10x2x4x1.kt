package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

/** Switches the current page to Discovery. */
internal class TVMainMenuScreenTVMainMenuScreenClosure6x10x2x4x1(
    private val state: MutableState<String>,
) : (() -> Unit) {
    override fun invoke() {
        state.value = "discovery"
    }
}
