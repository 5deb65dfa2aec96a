/*
 * Finds the playlist by id and warms the library index before starting the decade and year match
 * cache for it.
 */
package com.dortatra.tv.mobile

import android.content.Context
import com.dortatra.tv.data.DecadeYearMatchCache
import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.PlaylistStore
import kotlinx.coroutines.CoroutineScope

internal class MobileThemedDecadesScreensMobileYearMoviesScreenClosure3x1x1(
    private val context: Context,
    private val playlistId: String,
) : suspend (CoroutineScope) -> Unit {
    /** Pre-warm the LibraryIndex + DecadeYearMatchCache. */
    override suspend fun invoke(scope: CoroutineScope) {
        // If no playlist has this id, nothing is warmed.
        val pl = PlaylistStore.find(context, playlistId) ?: return
        // Errors are caught so the decade cache still gets primed.
        runCatching { LibraryIndex.prime(context, pl) }
        DecadeYearMatchCache.primeAsync(context, pl)
    }
}
