/*
 * Looks up TMDB details for one continue-watching entry and writes them back into shared Compose
 * state. The entry's effective kind picks the series path or the movie path, each path searches by
 * effective title, and then the matching entries in the list are replaced by copies carrying the
 * result.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.TmdbMovie
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.TmdbTv
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** TMDB lookup runs off the UI thread; missing ids keep the details null. */
internal class HomeContinueWatchingSectionRememberContinueEntriesClosure2x1x1x2x1(
    private val shell: ContinueEntry,
    private val entriesState: MutableState<List<ContinueEntry>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val kind = shell.effectiveKind
        when (kind) {
            "series" -> {
                // Any exception from the search or the fetch becomes null, so the entry's tv field
                // is cleared instead of the coroutine failing.
                val tv = runCatching {
                    withContext(Dispatchers.IO) {
                        searchTvDetails(shell)
                    }
                }.getOrNull()

                // The list is read only after the lookup returns, so edits made to it in the
                // meantime survive; a match needs both stream id and kind, and every match gets
                // the same result.
                val updated = entriesState.value.map { e ->
                    if (e.progress.streamId == shell.progress.streamId &&
                        e.progress.kind == shell.progress.kind
                    ) {
                        e.copy(tv = tv)
                    } else {
                        e
                    }
                }

                entriesState.value = updated
            }

            else -> {
                // Treat "movie" and unknown as movie.
                val movie = runCatching {
                    // Errors are handled as in the series path: a failure stores a null movie.
                    withContext(Dispatchers.IO) {
                        searchMovieDetails(shell)
                    }
                }.getOrNull()

                val updated = entriesState.value.map { e ->
                    if (e.progress.streamId == shell.progress.streamId &&
                        e.progress.kind == shell.progress.kind
                    ) {
                        e.copy(movie = movie)
                    } else {
                        e
                    }
                }

                entriesState.value = updated
            }
        }
    }
}

/**
 * The detail fetch runs only when the title search returns an id.
 */
private suspend fun searchMovieDetails(shell: ContinueEntry): TmdbMovie? {
    val movieId = TmdbService.searchMovie(shell.effectiveTitle, null)
    return if (movieId != null) TmdbService.getMovie(movieId) else null
}

private suspend fun searchTvDetails(shell: ContinueEntry): TmdbTv? {
    val tvId = TmdbService.searchTv(shell.effectiveTitle)
    return if (tvId != null) TmdbService.getTv(tvId) else null
}
