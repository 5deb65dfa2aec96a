/*
 * Looks up the playlist by id and, if one is found, primes the library index and then starts
 * priming the themed match cache for it. If the lookup returns null, the call ends without doing
 * any work.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.ThemedMatchCache
import kotlinx.coroutines.CoroutineScope

/** Warm the themed-library cache (catalog index + match index) for one playlist. */
internal class TVThemedDetailScreenTVThemedDetailScreenClosure3x1x1(
    private val ctx: Context,
    private val playlistId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pl = PlaylistStore.find(ctx, playlistId) ?: return
        // A failure while priming the index is swallowed, so the match cache below is still
        // primed.
        runCatching { LibraryIndex.prime(ctx, pl) }
        ThemedMatchCache.primeAsync(ctx, pl)
    }
}
