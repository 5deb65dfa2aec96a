/*
 * Turns a tap on the player box into a seek or a play/pause toggle, picked by comparing the tap's
 * x with the stored box width, and then increments the controls tick after any branch.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.media3.exoplayer.ExoPlayer

internal class MobilePlayerScreenMobilePlayerScreenClosure18x1x1(
    private val player: ExoPlayer,
    private val boxWidthDelegate: MutableState<Float>,
    private val isPlayingDelegate: MutableState<Boolean>,
    private val controlsTickDelegate: MutableState<Int>
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        // Left third seeks back, right third seeks forward, middle toggles playback
        val w = boxWidthDelegate.value
        if (it.x < w / 3) {
            // Clamped at zero, so a tap at 4 s seeks to 0 rather than to -6 s.
            player.seekTo((player.currentPosition - 10_000).coerceAtLeast(0))
        } else if (it.x > 2 * w / 3) {
            // The target is clamped to the duration only when the duration is non-negative, so at
            // 55 s of a 60 s item it lands at 60 s.
            player.seekTo((player.currentPosition + 10_000).let { if (player.duration >= 0) it.coerceAtMost(player.duration) else it })
        } else {
            if (isPlayingDelegate.value) player.pause() else player.play()
        }
        controlsTickDelegate.value++
    }
}
