/*
 * Loads every "live" stream for the playlist in a single request and stores the full list in
 * allChannelsForFavorites. It then sets channels to that list run through filterLocked with
 * lockedIds, and finally clears loadingChans.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope

internal class TVLiveBrowseScreenTVLiveBrowseScreenClosure3x1x3(
    private val playlist: Playlist,
    private val allChannelsForFavorites: MutableState<List<MediaCard>>,
    private val lockedIds: MutableState<Set<String>>,
    private val channels: MutableState<List<MediaCard>>,
    private val loadingChans: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val allStreams = XtreamApi.getAllStreams(
                playlist.host,
                playlist.username,
                playlist.password,
                "live"
            )
            allChannelsForFavorites.value = allStreams
            // Reads back the value assigned just above, so channels comes from this fetch. If
            // anything fails, both lists keep their old contents.
            channels.value = filterLocked(lockedIds, allChannelsForFavorites.value)
        }
        loadingChans.value = false
    }
}
