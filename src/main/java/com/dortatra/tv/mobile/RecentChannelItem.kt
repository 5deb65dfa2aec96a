/*
 * Draws the recent-card row at a given index as a RecentChannelChip whose click action is built
 * once and reused across recompositions.
 */
package com.dortatra.tv.mobile

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist

class RecentChannelItem(
    private val items: List<MediaCard>,
    private val selectedStreamId: MutableState<Int>,
    private val playlist: Playlist?,
    private val ctx: Context,
    private val playlistId: String,
    private val recentVersion: MutableState<Int>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val card = items[index]
        RecentChannelChip(
            card,
            remember(selectedStreamId, card, playlist, ctx, playlistId) {
                SelectChannelAction(card, playlist, ctx, playlistId, selectedStreamId, recentVersion)
            },
        )
    }
}
