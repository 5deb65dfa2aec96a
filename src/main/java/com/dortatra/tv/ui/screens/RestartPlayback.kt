package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.media3.exoplayer.ExoPlayer

/**
 * Volta ao início da mídia e retoma a reprodução, ignorando falhas do player.
 */
internal class TVPlayerScreenTVPlayerScreenClosure32x23x1x1(
    private val boxScope: BoxScope,
    private val player: ExoPlayer,
) : () -> Unit {
    override fun invoke() {
        runCatching {
            player.seekTo(0L)
            player.playWhenReady = true
        }
    }
}
