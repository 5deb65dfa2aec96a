/*
 * Picks one of two XtreamApi live-stream queries, reading the category choice from shared Compose
 * state on each call and passing the playlist's host and credentials.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope

// Loads every live stream when no category is selected, otherwise only the selected category's streams.
internal class MobileLiveHubScreenMobileLiveHubScreenDataClosure4x1x1x1(
    private val playlist: Playlist,
    private val selectedCatId: MutableState<String>,
) {
    /**
     * isBlank makes an empty or whitespace-only id count as no selection.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<MediaCard> = if (selectedCatId.value.isBlank())
        XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "live")
    else
        XtreamApi.getStreamsForCategory(playlist.host, playlist.username, playlist.password, "live", selectedCatId.value)
}
