/*
 * Suspend function object that ignores its scope argument and returns whatever LibraryIndex.prime
 * reports for the captured context and playlist.
 */
package com.dortatra.tv.ui.requests

import android.content.Context

import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.Playlist

import kotlinx.coroutines.CoroutineScope

internal class TmdbPickerPhaseTmdbPickerPhaseClosure1x1x1(
    private val ctx: Context,
    private val playlist: Playlist,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean =
        LibraryIndex.prime(ctx, playlist)
}
