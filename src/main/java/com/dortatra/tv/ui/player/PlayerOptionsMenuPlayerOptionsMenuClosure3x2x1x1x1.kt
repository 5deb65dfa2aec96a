/*
 * Callback that hands the captured pane state and Pane.AUDIO to setPane on every call.
 */
package com.dortatra.tv.ui.player

import androidx.compose.runtime.MutableState

internal class PlayerOptionsMenuPlayerOptionsMenuClosure3x2x1x1x1(
    private val paneDelegate: MutableState<Pane>,
) : () -> Unit {
    override fun invoke() = setPane(paneDelegate, Pane.AUDIO)
}
