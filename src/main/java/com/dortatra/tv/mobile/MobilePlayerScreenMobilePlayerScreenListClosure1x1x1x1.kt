/*
 * Loads live channel cards as a suspending call to XtreamApi, using the playlist's host, username
 * and password with the "live" stream type.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope

internal class MobilePlayerScreenMobilePlayerScreenListClosure1x1x1x1(
    private val liveCategoryId: String?,
    private val playlist: Playlist
) : suspend (CoroutineScope) -> List<MediaCard> {
    override suspend fun invoke(scope: CoroutineScope): List<MediaCard> {
        // A chosen category loads only its streams; otherwise every live stream is loaded
        if (!liveCategoryId.isNullOrBlank()) {
            // liveCategoryId is smart-cast to non-null here because the isNullOrBlank check rules
            // out null.
            return XtreamApi.getStreamsForCategory(playlist.host, playlist.username, playlist.password, "live", liveCategoryId)
        }
        return XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "live")
    }
}
