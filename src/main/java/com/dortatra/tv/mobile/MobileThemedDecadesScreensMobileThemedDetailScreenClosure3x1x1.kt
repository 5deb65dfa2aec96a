/*
 * Finds the playlist by id and primes two caches for it in order: the library index first, then
 * the themed match cache.
 */
package com.dortatra.tv.mobile

import android.content.Context
import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.ThemedMatchCache
import kotlinx.coroutines.CoroutineScope

internal class MobileThemedDecadesScreensMobileThemedDetailScreenClosure3x1x1(
    private val context: Context,
    private val playlistId: String,
) : suspend (CoroutineScope) -> Unit {
    /** Primes the library index, then the themed match cache, for the playlist. */
    override suspend fun invoke(scope: CoroutineScope) {
        // An unknown id ends the call and primes neither cache.
        val pl = PlaylistStore.find(context, playlistId) ?: return
        // A failure here is caught and dropped, so the themed cache is still primed.
        runCatching { LibraryIndex.prime(context, pl) }
        ThemedMatchCache.primeAsync(context, pl)
    }
}
