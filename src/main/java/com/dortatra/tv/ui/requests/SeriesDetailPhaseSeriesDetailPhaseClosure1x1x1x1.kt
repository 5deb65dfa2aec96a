package com.dortatra.tv.ui.requests

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.TmdbTv
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Phase 1 — has this title already arrived in the playlist? Resolve the
 * owner playlist, look the series up in TMDB for its season structure,
 * and the catalog for what's actually imported.
 *
 *   grabbed >= total episodes of real seasons -> [onTapToWatch]
 *   anything else (or unknown)                -> "DECIDED" -> Phase 2
 */
internal class SeriesDetailPhaseSeriesDetailPhaseClosure1x1x1x1(
    private val onTapToWatch: () -> Unit,
    private val ctx: Context,
    private val playlistId: String,
    private val pick: TmdbPick,
    private val tv: MutableState<TmdbTv?>,
    private val phase: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val playlist = withContext(Dispatchers.IO) { PlaylistStore.find(ctx, playlistId) }
        val full = withContext(Dispatchers.IO) { TmdbService.getTv(pick.tmdbId) }
        tv.value = full
        if (full == null || playlist == null) {
            // No TMDB structure or no playlist to check against — can't
            // verify arrival, so decide now rather than spin.
            phase.value = "DECIDED"
            return
        }
        val grabbed = withContext(Dispatchers.IO) {
            XtreamApi.resolveLibraryEpisodes(
                playlist.host, playlist.username, playlist.password, pick.title,
            ).values.sumOf { it.size }
        }
        // Season 0 (specials) doesn't count towards the total.
        val total = full.seasons.filter { it.season_number > 0 }.sumOf { it.episode_count }
        if (total > 0 && grabbed >= total) {
            onTapToWatch()
            return
        }
        phase.value = "DECIDED"
    }
}
