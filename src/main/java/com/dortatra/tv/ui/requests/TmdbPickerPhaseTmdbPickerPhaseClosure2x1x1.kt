/*
 * Runs one debounced TMDB search for q through shared Compose states: it raises loading, clears
 * the error, fetches series or movie results on the IO dispatcher, then sets hits,
 * lastSearchedQuery and finally clears loading.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.TmdbService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class TmdbPickerPhaseTmdbPickerPhaseClosure2x1x1(
    private val q: String,
    private val loading: MutableState<Boolean>,
    private val searchError: MutableState<String?>,
    private val type: String,
    private val hits: MutableState<List<TmdbHitWithLibrary>>,
    private val lastSearchedQuery: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Debounce typing before hitting TMDB
        delay(350)
        loading.value = true
        searchError.value = null
        val raw = withContext(Dispatchers.IO) {
            try {
                // Only the exact type "series" searches TV; any other value searches movies.
                if (type == "series") TmdbService.searchTvList(q) else TmdbService.searchMoviesList(q)
            } catch (_: Throwable) {
                // On any failure the hits become an empty list alongside this message.
                searchError.value = "Couldn't reach TMDB. Check your connection."
                emptyList()
            }
        }
        hits.value = raw.map { TmdbHitWithLibrary(it, null) }
        lastSearchedQuery.value = q
        loading.value = false
    }
}
