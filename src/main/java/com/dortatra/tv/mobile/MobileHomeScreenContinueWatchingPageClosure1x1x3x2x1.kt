/*
 * Click callback that resumes a watch-progress entry by building its stream URL from the
 * playlist's host and credentials, then navigating to the mobile player route. The entry's kind
 * picks the URL builder: live, series, or anything else as a movie. Live entries go to the player
 * with no content id, content type or poster.
 */
package com.dortatra.tv.mobile

import androidx.navigation.NavController
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.WatchProgressStore
import com.dortatra.tv.data.XtreamApi

internal class MobileHomeScreenContinueWatchingPageClosure1x1x3x2x1(
    private val playlist: Playlist?,
    private val entry: WatchProgressStore.Entry,
    private val nav: NavController,
    private val playlistId: String,
) : Function0<Unit> {
    override fun invoke() {
        // If no playlist is available, the tap does nothing.
        val playlist = playlist ?: return
        // Any kind other than "live" or "series", including an unexpected one, is handled by
        // movieUrl; series pass streamId as a string.
        val url = when (entry.kind) {
            "live" -> XtreamApi.liveUrl(
                playlist.host,
                playlist.username,
                playlist.password,
                entry.streamId,
            )

            "series" -> XtreamApi.episodeUrl(
                playlist.host,
                playlist.username,
                playlist.password,
                entry.streamId.toString(),
                null,
            )

            else -> XtreamApi.movieUrl(
                playlist.host,
                playlist.username,
                playlist.password,
                entry.streamId,
                null,
            )
        }
        // The route carries contentId, contentType and poster only for non-live entries.
        val isLive = entry.kind == "live"
        nav.navigate(
            mobilePlayerRoute(
                playlistId = playlistId,
                url = url,
                title = entry.title,
                isLive = isLive,
                contentId = if (isLive) null else entry.streamId,
                contentType = if (isLive) null else entry.kind,
                poster = if (isLive) null else entry.poster,
            )
        )
    }
}
