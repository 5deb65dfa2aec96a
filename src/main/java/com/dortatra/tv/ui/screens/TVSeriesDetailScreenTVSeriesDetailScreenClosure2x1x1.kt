/*
 * Suspending callback that loads TMDB details for one season of a series and publishes them
 * through shared state.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.TmdbSeasonDetail
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.TmdbTv
import kotlinx.coroutines.CoroutineScope

/** Busca os episódios no TMDB para a temporada selecionada. */
internal class TVSeriesDetailScreenTVSeriesDetailScreenClosure2x1x1(
    private val tv: TmdbTv,
    private val seasonNumber: Int,
    private val tmdbSeason: MutableState<TmdbSeasonDetail?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The result replaces any detail kept from an earlier season.
        tmdbSeason.value = TmdbService.getSeason(tv.id, seasonNumber)
    }
}
