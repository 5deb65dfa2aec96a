package com.dortatra.tv.data

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Matches the theme pack's lists against a playlist's library once, in the background: the kept pack first, then
 * the library index, then the remote pack when it is due (which matches what it brings), else the lists in use.
 * A matching without a library index counts as failed, and the next [primeAsync] runs it again.
 * The matches land in [HushThemedLists.matches].
 */
object ThemedMatchCache {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var playlistId: String? = null
    private var job: Job? = null

    /** The matching of [playlist]: the one under way or done, else a new one (also after a failed one). */
    @Synchronized
    fun primeAsync(ctx: Context, playlist: Playlist): Job {
        job?.let { if (playlistId == playlist.id && !it.isCancelled) return it }
        job?.cancel()
        playlistId = playlist.id
        val app = ctx.applicationContext
        return scope.launch {
            ThemePackLoader.restore(app)
            val primed = runCatching { LibraryIndex.prime(app, playlist) }.getOrDefault(false)
            val fetched = runCatching { fetchRemoteThemePack(app) }.getOrDefault(false)
            if (!primed) {
                cancel()
                return@launch
            }
            if (fetched) return@launch
            for (t in ThemePackLoader.derived) {
                val found = HushThemedLists.matchAgainstLibrary(t)
                withContext(Dispatchers.Main) { HushThemedLists.applyMatches(t, found) }
            }
        }.also { job = it }
    }

    @Synchronized
    fun reset() {
        job?.cancel()
        job = null
        playlistId = null
        HushThemedLists.matches.clear()
    }
}
