/*
 * Handles a tap on a channel card by marking its stream as selected. When a playlist is present,
 * it also calls RecentChannelStore.pushFront for that playlist id and bumps a version counter.
 */
package com.dortatra.tv.mobile

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.RecentChannelStore

internal class SelectChannelAction(
    private val card: MediaCard,
    private val playlist: Playlist?,
    private val ctx: Context,
    private val playlistId: String,
    private val selectedStreamId: MutableState<Int>,
    private val recentVersion: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Selection is set before the playlist check, so it changes even when no playlist is
        // loaded.
        selectedStreamId.value = card.streamId
        // Recents are only recorded while a playlist is loaded.
        playlist ?: return
        RecentChannelStore.pushFront(ctx, playlistId, card.streamId)
        // The bump, for example from 3 to 4, lets readers of recentVersion notice that the stored
        // recents changed.
        recentVersion.value = recentVersion.value + 1
    }
}
