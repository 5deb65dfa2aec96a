/*
 * Exposes LibraryIndex.prime as a suspend lambda that ignores its CoroutineScope and passes back
 * prime's Boolean unchanged.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.Playlist
import kotlinx.coroutines.CoroutineScope

// Primes the library index for the given playlist.
internal class TVPersonFilmographyScreenTVPersonFilmographyScreenClosure1x1x1(
    private val ctx: Context,
    private val playlist: Playlist,
) : suspend (CoroutineScope) -> Boolean {
    /**
     * Exceptions from prime are not caught here and reach the caller.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean = LibraryIndex.prime(ctx, playlist)
}
