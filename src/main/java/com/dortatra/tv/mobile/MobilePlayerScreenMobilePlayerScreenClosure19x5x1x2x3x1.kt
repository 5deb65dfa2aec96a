/*
 * Toggles playback based on the tracked isPlaying state rather than asking the player, then
 * increments the controls tick.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

internal class MobilePlayerScreenMobilePlayerScreenClosure19x5x1x2x3x1(
    private val player: ExoPlayer,
    private val isPlayingDelegate: MutableState<Boolean>,
    private val controlsTickDelegate: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // The tick increments in both branches, since the semicolon ends the if-else.
        if (isPlayingDelegate.value) player.pause() else player.play(); controlsTickDelegate.value++
    }
}
