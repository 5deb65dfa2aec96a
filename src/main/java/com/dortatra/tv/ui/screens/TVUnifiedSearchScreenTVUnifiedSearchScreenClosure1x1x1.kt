/*
 * Loads one playlist's live, movie and series catalogues at the same time, drops cards in
 * PIN-locked categories, and writes each list into its Compose state. It runs as a suspend lambda
 * in a scope the caller supplies. All three fetches start before the locked set is read, and they
 * are awaited in the order live, movies, series.
 */
package com.dortatra.tv.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.PinStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class TVUnifiedSearchScreenTVUnifiedSearchScreenClosure1x1x1(
    private val ctx: Context,
    private val playlist: Playlist,
    private val liveAll: MutableState<List<MediaCard>>,
    private val moviesAll: MutableState<List<MediaCard>>,
    private val seriesAll: MutableState<List<MediaCard>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A failed fetch gives an empty list instead of failing the whole load, so the other types
        // still fill in.
        val liveDeferred = scope.async { runCatching { XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "live") }.getOrDefault(emptyList()) }
        val moviesDeferred = scope.async { runCatching { XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "movie") }.getOrDefault(emptyList()) }
        val seriesDeferred = scope.async { runCatching { XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "series") }.getOrDefault(emptyList()) }
        val locked = PinStore.lockedCategoryIds(ctx)
        // Drops cards whose category is PIN-locked.
        fun excludeLocked(list: List<MediaCard>): List<MediaCard> = if (locked.isEmpty()) list else list.filter { it.categoryId == null || !locked.contains(it.categoryId) }
        // Each state is set as soon as its own await returns, so live results can appear before
        // slower lists.
        liveAll.value = excludeLocked(liveDeferred.await())
        moviesAll.value = excludeLocked(moviesDeferred.await())
        seriesAll.value = excludeLocked(seriesDeferred.await())
    }
}
