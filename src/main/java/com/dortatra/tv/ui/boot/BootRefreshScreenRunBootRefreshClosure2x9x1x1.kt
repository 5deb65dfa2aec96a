package com.dortatra.tv.ui.boot

import android.content.Context
import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.ThemedMatchCache
import kotlinx.coroutines.CoroutineScope

/** Clears the library index and themed match cache, then primes the index for [playlist]. */
internal class BootRefreshScreenRunBootRefreshClosure2x9x1x1(
    private val ctx: Context,
    private val playlist: Playlist,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        LibraryIndex.reset()
        ThemedMatchCache.reset()
        return LibraryIndex.prime(ctx, playlist)
    }
}
