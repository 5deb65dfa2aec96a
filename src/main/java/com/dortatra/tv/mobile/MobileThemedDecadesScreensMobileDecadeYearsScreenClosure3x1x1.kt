package com.dortatra.tv.mobile

import android.content.Context
import com.dortatra.tv.data.DecadeYearMatchCache
import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.PlaylistStore
import kotlinx.coroutines.CoroutineScope

/**
 * Best-effort background prime: refreshes the library index (failures ignored), then
 * starts resolving the decade/year matches for the playlist.
 */
internal class MobileThemedDecadesScreensMobileDecadeYearsScreenClosure3x1x1(
    private val ctx: Context,
    private val playlistId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val playlist = PlaylistStore.find(ctx, playlistId) ?: return
        runCatching { LibraryIndex.prime(ctx, playlist) }
        DecadeYearMatchCache.primeAsync(ctx, playlist)
    }
}
