/*
 * Turns a tap on the seek bar into a position in the media and seeks there, then increments the
 * controls tick counter.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer

internal class MobilePlayerScreenMobilePlayerScreenClosure19x5x1x3x1x1x1(
    private val pointerInputScope: PointerInputScope,
    private val player: ExoPlayer,
    private val durationMsDelegate: MutableState<Long>,
    private val controlsTickDelegate: MutableState<Int>
) : (Offset) -> Unit {
    override fun invoke(o: Offset) {
        // Tap position along the bar as a fraction of the full duration
        val p = (o.x / pointerInputScope.size.width).coerceIn(0f, 1f)
        // Example: a tap at x=150 on a 600-pixel-wide area with a 120,000 ms duration gives p=0.25
        // and seeks to 30,000 ms; taps past either edge clamp to 0 or the full duration.
        player.seekTo((p * durationMsDelegate.value).toLong()); controlsTickDelegate.value++
    }
}
