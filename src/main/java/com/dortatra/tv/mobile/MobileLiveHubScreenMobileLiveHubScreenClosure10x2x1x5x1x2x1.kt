/*
 * Emits one lazy-list row per recent card, keyed by stream id, with every row given the same null
 * content type. Each row is drawn by RecentChannelItem, which shares the selection and
 * recent-version state holders passed in here.
 */
package com.dortatra.tv.mobile

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist

internal class MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x5x1x2x1(
    private val recentCards: MutableState<List<MediaCard>>,
    private val selectedStreamId: MutableState<Int>,
    private val playlist: Playlist?,
    private val ctx: Context,
    private val playlistId: String,
    private val recentVersion: MutableState<Int>,
) {
    operator fun invoke(scope: LazyListScope) {
        // Reading the list once means the count, keys, content types and row content all index the
        // same snapshot.
        val items = recentCards.value
        scope.items(
            count = items.size,
            key = ItemKey(RecentCardKey, items),
            contentType = ContentTypeOf(NullContentType, items),
            itemContent = { RecentChannelItem(items, selectedStreamId, playlist, ctx, playlistId, recentVersion)(this, it) },
        )
    }
}
