/*
 * Loads every live stream for one playlist by passing its host, username and password to
 * XtreamApi.getAllStreams with the type "live".
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope

internal class MobileLiveHubScreenMobileLiveHubScreenAllClosure9x1x1x1(
    private val playlist: Playlist,
) {
    /**
     * Suspends until the API call returns; nothing here catches errors, so any exception reaches
     * the caller.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<MediaCard> =
        XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "live")
}
