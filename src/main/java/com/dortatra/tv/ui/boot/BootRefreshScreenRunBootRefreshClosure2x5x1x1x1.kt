/*
 * Fetches all "series" streams for the playlist's host and credentials through XtreamApi and
 * returns that list directly, with no timeout or error handling of its own.
 */
package com.dortatra.tv.ui.boot

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope

internal class BootRefreshScreenRunBootRefreshClosure2x5x1x1x1(
    private val playlist: Playlist,
) : suspend (CoroutineScope) -> List<MediaCard> {

    override suspend fun invoke(scope: CoroutineScope): List<MediaCard> =
        XtreamApi.getAllStreams(
            playlist.host, playlist.username, playlist.password, "series",
        )
}
