/*
 * Writes the themed list it is given into the focused-theme state, overwriting the previous value
 * on each call.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.ThemedList

internal class TVMainMenuScreenTVMainMenuScreenClosure6x10x2x19x1(
    private val focusedThemeState: MutableState<ThemedList?>,
) : (ThemedList) -> Unit {
    override fun invoke(it: ThemedList) { focusedThemeState.value = it }
}
