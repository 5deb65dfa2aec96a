/*
 * Saves the continue entry it receives into the remove-prompt state, replacing any entry held
 * before.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.ui.screens.home.ContinueEntry

internal class TVMainMenuScreenTVMainMenuScreenClosure6x10x2x2x1(
    private val removePromptForState: MutableState<ContinueEntry?>,
) : (ContinueEntry) -> Unit {
    override fun invoke(it: ContinueEntry) { removePromptForState.value = it }
}
