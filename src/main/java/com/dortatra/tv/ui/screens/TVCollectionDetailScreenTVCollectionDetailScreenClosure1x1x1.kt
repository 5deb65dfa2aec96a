/*
 * Both requests start before either is awaited, so the wait is the slower of the two calls rather
 * than their sum.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.TmdbCollectionPart
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Laedt TMDB-Collection-Parts und Xtream-Library parallel und setzt die Ergebnisse
 * in die uebergebenen State-Holder. Fehler beim Laden der Library ergeben eine leere Liste.
 */
internal class TVCollectionDetailScreenTVCollectionDetailScreenClosure1x1x1(
    private val tmdbCollectionId: Int,
    private val playlist: Playlist,
    private val partsState: MutableState<List<TmdbCollectionPart>>,
    private val libraryState: MutableState<List<MediaCard>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val partsDeferred = scope.async(Dispatchers.IO) { TmdbService.getCollectionParts(tmdbCollectionId) }
        val libraryDeferred = scope.async(Dispatchers.IO) {
            // Only the library call is guarded: a failure from getCollectionParts is rethrown by
            // the first await, so neither state is assigned.
            runCatching {
                XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "movie")
            }.getOrDefault(emptyList())
        }
        // Parts are assigned before the library, so the UI can briefly see new parts next to the
        // previous library list.
        partsState.value = partsDeferred.await()
        libraryState.value = libraryDeferred.await()
    }
}
