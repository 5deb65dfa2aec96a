/*
 * Seeks the player 10 s forward, clamping to the duration only when the duration is non-negative,
 * and then increments the controls tick.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

internal class MobilePlayerScreenMobilePlayerScreenClosure19x5x1x2x5x1(
    private val player: ExoPlayer,
    private val controlsTickDelegate: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        player.seekTo((player.currentPosition + 10_000).let { if (player.duration >= 0) it.coerceAtMost(player.duration) else it }); controlsTickDelegate.value++
    }
}
