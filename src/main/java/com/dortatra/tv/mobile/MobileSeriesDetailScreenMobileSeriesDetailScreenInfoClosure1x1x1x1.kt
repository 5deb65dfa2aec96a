/*
 * Looks up a series through XtreamApi with the playlist's host and credentials, packaged as a
 * suspend function of a CoroutineScope so it can be handed on as a value.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamSeriesInfo
import kotlinx.coroutines.CoroutineScope

// Resolves the series details for the given playlist and returns only the info part.
internal class MobileSeriesDetailScreenMobileSeriesDetailScreenInfoClosure1x1x1x1(
    private val playlist: Playlist,
    private val seriesId: String,
    private val seriesName: String
) : suspend (CoroutineScope) -> XtreamSeriesInfo {
    /**
     * The scope argument is never read.
     */
    override suspend fun invoke(scope: CoroutineScope): XtreamSeriesInfo {
        // Nothing is caught here, so any failure from this call reaches the caller.
        return XtreamApi.resolveSeriesInfo(
            playlist.host,
            playlist.username,
            playlist.password,
            seriesId,
            seriesName
        ).info
    }
}
