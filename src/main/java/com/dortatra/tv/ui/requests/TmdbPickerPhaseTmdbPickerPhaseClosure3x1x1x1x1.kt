/*
 * Matches each TMDB hit in a snapshot against the local library, one at a time, publishing partial
 * lists as it goes. Each step yields, looks up the best library entry on the Default dispatcher,
 * and stores it with a true flag. Hits and decoratedQuery are written only while q is still the
 * last searched query.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.LibraryIndex

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

internal class TmdbPickerPhaseTmdbPickerPhaseClosure3x1x1x1x1(
    private val type: String,
    private val snapshot: List<TmdbHitWithLibrary>,
    private val q: String,
    private val lastSearchedQuery: MutableState<String>,
    private val hits: MutableState<List<TmdbHitWithLibrary>>,
    private val decoratedQuery: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val libKind = if (type == "series") "series" else "movie"
        // Entries not yet reached keep their snapshot values in each partial publish.
        val working = snapshot.toMutableList()
        snapshot.forEachIndexed { i, item ->
            yield()
            // Title falls back to name, then empty; year prefers release date over first air date.
            val title = item.hit.title ?: item.hit.name ?: ""
            val year = parseYear(item.hit.release_date) ?: parseYear(item.hit.first_air_date)
            val libHit = withContext(Dispatchers.Default) {
                try {
                    LibraryIndex.findBest(title, libKind, year)
                } catch (_: Throwable) {
                    null
                }
            }
            working[i] = TmdbHitWithLibrary(item.hit, libHit, true)
            // Only publish partial results while this query is still the current one
            if (q == lastSearchedQuery.value) {
                hits.value = working.toList()
            }
        }
        if (q == lastSearchedQuery.value) decoratedQuery.value = q
    }
}
