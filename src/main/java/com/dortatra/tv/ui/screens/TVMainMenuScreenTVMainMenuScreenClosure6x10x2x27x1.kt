/*
 * Records the discovery card as focused and sets the hero section to "discovery", so both states
 * are updated within one call.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.ui.screens.home.DiscoveryCard

internal class TVMainMenuScreenTVMainMenuScreenClosure6x10x2x27x1(
    private val focusedDiscoveryCardState: MutableState<DiscoveryCard?>,
    private val heroSectionState: MutableState<String>,
) : (DiscoveryCard) -> Unit {
    override fun invoke(it: DiscoveryCard) { focusedDiscoveryCardState.value = it; heroSectionState.value = "discovery" }
}
