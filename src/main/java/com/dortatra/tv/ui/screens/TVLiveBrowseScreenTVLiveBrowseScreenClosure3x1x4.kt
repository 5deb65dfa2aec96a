/*
 * Fetches the "live" streams of one category, records them in channelCache under that category's
 * id and shows them in channels. It then clears loadingChans.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamCategory
import kotlinx.coroutines.CoroutineScope

internal class TVLiveBrowseScreenTVLiveBrowseScreenClosure3x1x4(
    private val playlist: Playlist,
    private val category: XtreamCategory,
    private val channelCache: SnapshotStateMap<String, List<MediaCard>>,
    private val channels: MutableState<List<MediaCard>>,
    private val loadingChans: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val streams = XtreamApi.getStreamsForCategory(
                playlist.host,
                playlist.username,
                playlist.password,
                "live",
                category.category_id
            )
            // Entries are keyed by category_id, so fetching the same category again replaces the
            // list stored for it.
            channelCache[category.category_id] = streams
            channels.value = streams
        }
        // This runs after runCatching whether or not the request failed, so the flag clears even
        // when no cache entry was written and channels is unchanged.
        loadingChans.value = false
    }
}
