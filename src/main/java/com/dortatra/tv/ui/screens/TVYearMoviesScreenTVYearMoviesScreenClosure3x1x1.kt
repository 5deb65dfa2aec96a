package com.dortatra.tv.ui.screens

import android.content.Context
import com.dortatra.tv.data.DecadeYearMatchCache
import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.PlaylistStore
import kotlinx.coroutines.CoroutineScope

/**
 * Indexa el catálogo de la playlist; si el índice falla, igual se precarga la caché de años.
 */
internal class TVYearMoviesScreenTVYearMoviesScreenClosure3x1x1(
    private val ctx: Context,
    private val playlistId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pl = PlaylistStore.find(ctx, playlistId) ?: return
        runCatching { LibraryIndex.prime(ctx, pl) }
        DecadeYearMatchCache.primeAsync(ctx, pl)
    }
}
