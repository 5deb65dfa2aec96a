/*
 * Refreshes boot data for a playlist: it runs a time-capped step whose result is discarded, then
 * fetches up to three movie categories at once and publishes the ones that arrive in time into a
 * shared map reference.
 */
package com.dortatra.tv.ui.boot

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamCategory
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

internal class BootRefreshScreenRunBootRefreshClosure2x4x1(
    private val movieCats: AtomicReference<List<XtreamCategory>?>,
    private val playlist: Playlist,
    private val moviesByCat: AtomicReference<Map<String, List<MediaCard>>?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Exceptions and any overrun past 3000 ms are both swallowed here, so this step cannot
        // stop the category loading below.
        runCatching {
            withTimeoutOrNull(3000L, BootRefreshScreenRunBootRefreshClosure2x4x1x1x1(playlist))
        }
        // Load movies for the first 3 movie categories in parallel
        val topCats = movieCats.get()!!.take(3)
        if (topCats.isEmpty()) return
        runCatching {
            withTimeoutOrNull(4000L) {
                coroutineScope {
                    val results = topCats.map { c ->
                        async(Dispatchers.IO) {
                            withTimeoutOrNull(
                                2000L,
                                BootRefreshScreenRunBootRefreshResultsClosure2x4x1x2x1x1x1x1x1(c, playlist),
                            )
                        }
                    }.awaitAll()
                    // A fetch that exceeds 2000 ms yields null and is dropped. If the whole 4000
                    // ms budget runs out first, nothing is set and the reference keeps its prior
                    // value.
                    moviesByCat.set(results.filterNotNull().toMap())
                }
            }
        }
    }
}
