package com.dortatra.tv.mobile

import android.content.Context

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.RecentChannelStore

// Selects the channel, moves it to the front of the recent list and bumps the recent version.
internal class MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x7x1x1(
    private val card: MediaCard,
    private val context: Context,
    private val playlistId: String,
    private val selectedStreamId: androidx.compose.runtime.MutableState<Int>,
    private val recentVersion: androidx.compose.runtime.MutableState<Int>
) : Function0<kotlin.Unit> {
    override fun invoke() {
        selectedStreamId.value = card.streamId
        RecentChannelStore.pushFront(context, playlistId, card.streamId)
        recentVersion.value = recentVersion.value + 1
    }
}
