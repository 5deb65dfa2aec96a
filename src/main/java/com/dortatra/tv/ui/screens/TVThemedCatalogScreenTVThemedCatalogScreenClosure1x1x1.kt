package com.dortatra.tv.ui.screens

import android.content.Context

import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.ThemedMatchCache

import kotlinx.coroutines.CoroutineScope

/**
 * Primes the library index for the playlist (failures ignored), then starts priming the themed match cache.
 */
internal class TVThemedCatalogScreenTVThemedCatalogScreenClosure1x1x1(
    private val ctx: Context,
    private val playlistId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pl = PlaylistStore.find(ctx, playlistId) ?: return
        runCatching { LibraryIndex.prime(ctx, pl) }
        ThemedMatchCache.primeAsync(ctx, pl)
    }
}
