package com.dortatra.tv.mobile

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer

/**
 * Pointer-input block for the duration label: every tap is handed to the
 * duration tap handler, which works on the same State refs as the screen.
 */
internal class MobilePlayerScreenMobilePlayerScreenClosure19x5x1x3x1x1(
    private val player: ExoPlayer,
    private val durationMs: MutableState<Long>,
    private val controlsTick: MutableState<Int>,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) =
        scope.detectTapGestures(
            onTap = MobilePlayerScreenMobilePlayerScreenClosure19x5x1x3x1x1x1(scope, player, durationMs, controlsTick)
        )
}
