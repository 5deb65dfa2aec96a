/*
 * A no-argument callback that seeks the player to the duration held in shared Compose state.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

/**
 * Pula para o fim da mídia, ignorando falhas do player.
 */
internal class TVPlayerScreenTVPlayerScreenClosure32x20x2x1(
    private val boxScope: BoxScope,
    private val player: ExoPlayer,
    private val durationMsDelegate: MutableState<Long>,
) : () -> Unit {
    override fun invoke() {
        // runCatching drops any exception thrown by seekTo, and the duration is read fresh on each
        // call.
        runCatching {
            player.seekTo(durationMsDelegate.value)
        }
    }
}
