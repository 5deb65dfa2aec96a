/*
 * Sets the hero entry to the continue entry received and, in the same call, sets the hero section
 * to "cw", so both states change together.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.ui.screens.home.ContinueEntry

internal class TVMainMenuScreenTVMainMenuScreenClosure6x10x2x1x1(
    private val heroEntryState: MutableState<ContinueEntry?>,
    private val heroSectionState: MutableState<String>,
) : (ContinueEntry) -> Unit {
    override fun invoke(it: ContinueEntry) { heroEntryState.value = it; heroSectionState.value = "cw" }
}
