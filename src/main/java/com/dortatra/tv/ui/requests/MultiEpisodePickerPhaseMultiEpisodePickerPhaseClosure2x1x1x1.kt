/*
 * Holds a pick and a season number so a coroutine can fetch that season's detail from TmdbService,
 * passing on the nullable result unchanged.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.TmdbSeasonDetail
import com.dortatra.tv.data.TmdbService

import kotlinx.coroutines.CoroutineScope

/** Loads season [s] of [pick] from TMDB. */
internal class MultiEpisodePickerPhaseMultiEpisodePickerPhaseClosure2x1x1x1(
    private val pick: TmdbPick,
    private val s: Int,
) : suspend (CoroutineScope) -> TmdbSeasonDetail? {

    override suspend fun invoke(scope: CoroutineScope): TmdbSeasonDetail? =
        TmdbService.getSeason(pick.tmdbId, s)
}
