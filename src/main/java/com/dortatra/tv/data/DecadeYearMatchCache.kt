package com.dortatra.tv.data

import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.ConcurrentHashMap

/**
 * The library's movies of each year of [HushDecadeYears], per playlist: [primeAsync] loads the library index and
 * matches every year in the background, newest decade first; [matchYearBlocking] answers a year once the index is
 * loaded, from what is matched already or by matching it then.
 */
object DecadeYearMatchCache {

    data class YearMatch(
        val streamId: Int,
        val title: String,
        val poster: String?,
        val year: Int,
        val containerExtension: String?,
    )

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val byYear = ConcurrentHashMap<Int, List<YearMatch>>()
    private var playlistId: String? = null
    private var job: Job? = null
    private var indexReady: CompletableDeferred<Boolean>? = null

    /** Matches every year against the library of [playlist], unless that is under way or done. */
    @Synchronized
    fun primeAsync(ctx: Context, playlist: Playlist): Job {
        job?.let { if (playlistId == playlist.id && !it.isCancelled) return it }
        job?.cancel()
        byYear.clear()
        playlistId = playlist.id
        val app = ctx.applicationContext
        val ready = CompletableDeferred<Boolean>().also { indexReady = it }
        return scope.launch {
            val primed = runCatching { LibraryIndex.prime(app, playlist) }.getOrDefault(false)
            ready.complete(primed)
            // Without an index the matching counts as failed: the next prime tries again.
            if (!primed) {
                cancel()
                return@launch
            }
            for (decade in HushDecadeYears.all.reversed()) {
                for (y in decade.years) {
                    ensureActive()
                    val m = byYear[y.year] ?: match(y)
                    synchronized(DecadeYearMatchCache) { ensureActive(); byYear.putIfAbsent(y.year, m) }
                }
            }
        }.also {
            job = it
            it.invokeOnCompletion { ready.complete(false) }
        }
    }

    /** The library's movies of [year], in the year's order; waits for the library index being loaded. */
    fun matchYearBlocking(year: Int): List<YearMatch> {
        val ready = synchronized(this) { indexReady }
        if (ready != null) runBlocking { ready.await() }
        return byYear[year] ?: HushDecadeYears.year(year)?.let { y -> match(y).also { byYear[year] = it } }.orEmpty()
    }

    private fun match(y: HushYear): List<YearMatch> = y.movies.mapNotNull { title ->
        LibraryIndex.findBest(title, "movie", y.year)?.let { YearMatch(it.streamId, it.title, it.poster, y.year, it.containerExtension) }
    }.distinctBy { it.streamId }
}
