/*
 * Seeks the player back ten seconds, never before the start, then increments the controls tick
 * counter.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

internal class MobilePlayerScreenMobilePlayerScreenClosure19x5x1x2x2x1(
    private val player: ExoPlayer,
    private val controlsTickDelegate: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // Example: from 4,000 ms the target is -6,000, which coerceAtLeast raises to 0; from
        // 25,000 ms it is 15,000.
        player.seekTo((player.currentPosition - 10_000).coerceAtLeast(0)); controlsTickDelegate.value++
    }
}
