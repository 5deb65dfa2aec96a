/*
 * Handles a tap by flipping the shared showControls state and ignores the tap's offset.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class MobilePlayerScreenMobilePlayerScreenClosure18x1x2(
    private val showControlsDelegate: MutableState<Boolean>,
    private val controlsTickDelegate: MutableState<Int>
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        showControlsDelegate.value = !showControlsDelegate.value
        // The tick counter grows only when the flip shows the controls; hiding them leaves it
        // unchanged.
        if (showControlsDelegate.value) controlsTickDelegate.value++
    }
}
