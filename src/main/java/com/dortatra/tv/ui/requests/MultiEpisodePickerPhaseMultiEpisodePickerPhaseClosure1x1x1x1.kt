/*
 * Holds a pick so a coroutine can fetch its TV details from TmdbService by TMDB id, returning the
 * nullable TmdbTv result as is.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.TmdbTv

import kotlinx.coroutines.CoroutineScope

/** Loads the TMDB show details for [pick]. */
internal class MultiEpisodePickerPhaseMultiEpisodePickerPhaseClosure1x1x1x1(
    private val pick: TmdbPick,
) : suspend (CoroutineScope) -> TmdbTv? {

    override suspend fun invoke(scope: CoroutineScope): TmdbTv? =
        TmdbService.getTv(pick.tmdbId)
}
