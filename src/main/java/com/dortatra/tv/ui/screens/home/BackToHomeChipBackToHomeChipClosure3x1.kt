package com.dortatra.tv.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Focus listener that mirrors the chip's focus state into [focused].
 */
internal class BackToHomeChipBackToHomeChipClosure3x1(
    private val focused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        focused.value = state.isFocused
    }
}
