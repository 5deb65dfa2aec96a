/*
 * Fetches the series streams of one category for the playlist and publishes them into a shared
 * reference as a one-entry map keyed by that category's id.
 */
package com.dortatra.tv.ui.boot

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamCategory
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class BootRefreshScreenRunBootRefreshClosure2x5x1x2x1(
    private val playlist: Playlist,
    private val firstSeries: XtreamCategory,
    private val seriesByCat: AtomicReference<Map<String, List<MediaCard>>?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val series = XtreamApi.getStreamsForCategory(
            playlist.host, playlist.username, playlist.password,
            "series", firstSeries.category_id,
        )
        // Only the first series category is loaded here
        seriesByCat.set(mapOf(firstSeries.category_id to series))
    }
}
