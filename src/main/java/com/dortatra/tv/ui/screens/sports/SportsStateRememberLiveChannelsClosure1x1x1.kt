/*
 * A suspend function object that ignores its scope argument and returns the cards XtreamApi yields
 * for the playlist's host, username and password.
 */
package com.dortatra.tv.ui.screens.sports

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope

// Fetches the playlist's Xtream live-stream list; empty on failure.
internal class SportsStateRememberLiveChannelsClosure1x1x1(
    private val playlist: Playlist
) : suspend (CoroutineScope) -> List<MediaCard> {
    /**
     * Any exception that getAllStreams throws, of any type, becomes an empty list instead of
     * reaching the caller.
     */
    override suspend fun invoke(scope: CoroutineScope): List<MediaCard> =
        runCatching { XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "live") }
            .getOrDefault(emptyList())
}
