/*
 * Handles a click on a search hit. It builds a TmdbPick from the hit and passes it to onPicked.
 * For a movie that matches a library entry, it first checks on the IO dispatcher whether that
 * entry is the same title, and calls onAlreadyAvailable instead when it is.
 */
package com.dortatra.tv.ui.requests

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.TmdbIdResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TmdbPickerPhaseTmdbPickerPhaseClosure5x2x4x1x2x1x1(private val wrapped: TmdbHitWithLibrary, private val itemScope: LazyItemScope, private val type: String, private val onPicked: (TmdbPick) -> Unit, private val scope: CoroutineScope, private val onAlreadyAvailable: (LibraryIndex.Entry) -> Unit, private val ctx: Context, private val playlistId: String) : () -> Unit {
    override fun invoke() {
        // Clicks on hits not yet marked decorated do nothing.
        if (!wrapped.decorated) return
        runCatching {
            // The title falls back from title to name to ""; the year comes from release_date,
            // then first_air_date; a blank overview becomes null; "series" maps to "tv".
            val pick = TmdbPick(tmdbId = wrapped.hit.id, tmdbType = if (type == "series") "tv" else "movie", title = (wrapped.hit.title ?: wrapped.hit.name ?: ""), year = (parseYear(wrapped.hit.release_date) ?: parseYear(wrapped.hit.first_air_date)), posterPath = wrapped.hit.poster_path, backdropPath = wrapped.hit.backdrop_path, overview = wrapped.hit.overview.takeUnless { it.isBlank() }, library = wrapped.libraryEntry)
            // Series, and movies with no library match, go straight to onPicked.
            if (type == "series") onPicked(pick) else if (wrapped.libraryEntry == null) onPicked(pick) else {
                scope.launch {
                    // If the lookup throws, the pick still goes to onPicked.
                    runCatching {
                        val playlist = withContext(Dispatchers.IO) { PlaylistStore.find(ctx, playlistId) }
                        // With no playlist found, the id stays null, so the hit counts as already
                        // in the library.
                        val effectiveTmdbId = if (playlist != null) withContext(Dispatchers.IO) { TmdbIdResolver.resolveTmdbId(playlist, wrapped.libraryEntry) } else null
                        // An id that can't be resolved counts as the same title
                        val alreadyInLibrary = if (effectiveTmdbId != null) effectiveTmdbId == wrapped.hit.id else true
                        if (alreadyInLibrary) onAlreadyAvailable(wrapped.libraryEntry) else onPicked(pick)
                    }.onFailure { onPicked(pick) }
                }
            }
        }
    }
}
