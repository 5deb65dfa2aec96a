/*
 * Focus callback that copies whether the element is focused into a shared Boolean state, so code
 * reading that state recomposes on each change.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class TVMyRecordingsScreenScheduledTabContentClosure2x1x2x1x1(
    private val focused: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        focused.value = focusState.isFocused
    }
}
