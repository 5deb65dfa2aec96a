/*
 * Shows the EPG timeline strip for the current channel as a lazy-list item. The channel's title is
 * passed as a fallback.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.MediaCard

/**
 * EPG timeline strip item for the current channel.
 */
internal class MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x2(
    private val playlistId: String,
    private val currentChannel: MediaCard,
    private val epgVersionState: MutableState<Int>,
) {
    @Composable
    operator fun invoke(thisItem: LazyItemScope) {
        // Reading epgVersionState here means bumping that counter recomposes the strip with a new
        // refreshTick.
        EpgTimelineStrip(
            playlistId = playlistId,
            streamId = currentChannel.streamId,
            fallbackTitle = currentChannel.title,
            refreshTick = epgVersionState.value,
        )
    }
}
