/*
 * Suspending closure that reads the three category lists and three per-category card maps from
 * shared atomic references, builds home rails for the playlist's id, stores them in memory and
 * then writes them to disk.
 */
package com.dortatra.tv.ui.boot

import android.content.Context
import com.dortatra.tv.data.HomeRailsCache
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamCategory
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/** Builds the home rails from the loaded categories, caches them in memory and on disk. */
internal class BootRefreshScreenRunBootRefreshClosure2x6x1(
    private val playlist: Playlist,
    private val liveCats: AtomicReference<List<XtreamCategory>?>,
    private val movieCats: AtomicReference<List<XtreamCategory>?>,
    private val seriesCats: AtomicReference<List<XtreamCategory>?>,
    private val liveByCat: AtomicReference<Map<String, List<MediaCard>>?>,
    private val moviesByCat: AtomicReference<Map<String, List<MediaCard>>?>,
    private val seriesByCat: AtomicReference<Map<String, List<MediaCard>>?>,
    private val ctx: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure, including a null reference hit by !! when a list is not yet loaded, is
        // swallowed, so nothing gets cached.
        runCatching {
            val rails = HomeRailsCache.build(
                playlist.id,
                liveCats.get()!!,
                movieCats.get()!!,
                seriesCats.get()!!,
                liveByCat.get()!!,
                moviesByCat.get()!!,
                seriesByCat.get()!!,
            )
            // Memory is updated first, so a failing disk write still leaves the in-memory rails in
            // place.
            HomeRailsCache.put(rails)
            HomeRailsCache.persist(ctx, rails)
        }
    }
}
