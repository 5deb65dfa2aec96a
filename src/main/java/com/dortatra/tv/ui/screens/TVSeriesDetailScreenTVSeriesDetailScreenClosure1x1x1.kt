/*
 * Loads a series' episodes and TMDB metadata on the IO dispatcher, picks the season to show first,
 * then clears the loading flag; all results go out through the shared states.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.TmdbTv
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamEpisode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TVSeriesDetailScreenTVSeriesDetailScreenClosure1x1x1(
    private val seriesName: String,
    private val playlist: Playlist,
    private val seriesId: String,
    private val xtreamEpisodesBySeason: MutableState<Map<String, List<XtreamEpisode>>>,
    private val tmdbTv: MutableState<TmdbTv?>,
    private val selectedSeasonNum: MutableState<Int?>,
    private val loading: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            // Any Xtream failure is swallowed and the previous episode map stays, so TMDB data
            // still loads.
            runCatching {
                val resolved = XtreamApi.resolveSeriesInfo(
                    playlist.host, playlist.username, playlist.password, seriesId, seriesName,
                )
                xtreamEpisodesBySeason.value = resolved.info.episodes ?: emptyMap()
            }
            // A null search result leaves tmdbTv unchanged.
            TmdbService.searchTv(seriesName)?.let { tmdbTv.value = TmdbService.getTv(it) }
            // Non-numeric keys are dropped, so keys "1", "3" and "x" give seasons 1 and 3, and 1
            // is selected.
            val seasons = xtreamEpisodesBySeason.value.keys.mapNotNull { it.toIntOrNull() }
            // With no numeric Xtream season, the first TMDB season numbered above zero is used,
            // skipping season 0.
            selectedSeasonNum.value = seasons.minOrNull()
                ?: tmdbTv.value?.seasons?.firstOrNull { it.season_number > 0 }?.season_number
        }
        // Runs back on the caller's context once the IO block returns.
        loading.value = false
    }
}
