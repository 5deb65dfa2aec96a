package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Restores full volume after a short delay if the screen is resumed and the channel pane still has focus. */
internal class TVLiveBrowseScreenTVLiveBrowseScreenClosure13x1x10(
    private val isResumedState: MutableState<Boolean>,
    private val channelsPaneFocusedState: MutableState<Boolean>,
    private val player: ExoPlayer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(2_000)
        if (isResumedState.value && channelsPaneFocusedState.value) {
            runCatching { player.setVolume(1f) }
        }
    }
}
