/*
 * Fetches every stream of one content kind with the playlist's host and credentials, and stores
 * the result in shared Compose state.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi

import kotlinx.coroutines.CoroutineScope

/** Loads all streams of [effectiveKind] into [allItems]; a failed load leaves the list unchanged. */
internal class TVBrowseScreenTVBrowseScreenClosure1x1x2(
    private val playlist: Playlist,
    private val effectiveKind: String,
    private val allItems: MutableState<List<MediaCard>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The runCatching result is discarded, so no error reaches the caller.
        runCatching {
            // Assigning the state value makes its readers recompose.
            allItems.value = XtreamApi.getAllStreams(
                playlist.host,
                playlist.username,
                playlist.password,
                effectiveKind,
            )
        }
    }
}
