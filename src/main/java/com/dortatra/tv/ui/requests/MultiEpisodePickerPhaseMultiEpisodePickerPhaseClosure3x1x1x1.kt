/*
 * Holds a playlist and a pick so a coroutine can ask XtreamApi which episodes of the picked title
 * the playlist's library already has.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi

import kotlinx.coroutines.CoroutineScope

/** Resolves which episodes of [pick] are already in the playlist's library. */
internal class MultiEpisodePickerPhaseMultiEpisodePickerPhaseClosure3x1x1x1(
    private val playlist: Playlist,
    private val pick: TmdbPick,
) : suspend (CoroutineScope) -> Map<String, Set<Int>> {

    /**
     * The lookup goes by the pick's title rather than its TMDB id, using the playlist's host and
     * credentials.
     */
    override suspend fun invoke(scope: CoroutineScope): Map<String, Set<Int>> =
        XtreamApi.resolveLibraryEpisodes(
            playlist.host, playlist.username, playlist.password, pick.title,
        )
}
