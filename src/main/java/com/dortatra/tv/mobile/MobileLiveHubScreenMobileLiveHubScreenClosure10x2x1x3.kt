/*
 * Shows the NOW/NEXT panel for the current channel as a lazy-list item. It adds a one-based
 * "position/total" label when the channel is found in orderedChannels.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.MediaCard

/**
 * NOW/NEXT panel item, showing the channel's "position/total" in the list
 * when it is part of it.
 */
internal class MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x3(
    private val orderedChannels: List<MediaCard>,
    private val currentChannel: MediaCard,
    private val epgVersionState: MutableState<Int>,
) {
    @Composable
    operator fun invoke(thisItem: LazyItemScope) {
        // indexOf matches by equals. For index 2 of 10 channels the label is "3/10", and a missing
        // channel (-1) gives null.
        val ofTotal = orderedChannels
            .indexOf(currentChannel)
            .takeIf { it >= 0 }
            ?.let { "${it + 1}/${orderedChannels.size}" }
        // Passing epgVersionState.value ties the panel's refresh to that counter.
        NowNextPanel(
            channel = currentChannel,
            ofTotal = ofTotal,
            refreshTick = epgVersionState.value,
        )
    }
}
