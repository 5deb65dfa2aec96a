package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Fetches the content rows shown on the home menu: a Live Now row (channels of the first live
 * category), a Trending row plus one row per movie category (movies), and a Series row (the first
 * series category). Runs in parallel launches and fills the state lists as results arrive;
 * failures are ignored.
 */
internal class TVMainMenuScreenTVMainMenuScreenClosure1x1x3(
    private val playlist: Playlist,
    private val liveNow: MutableState<List<MediaCard>>,
    private val movies: MutableState<List<Pair<String, List<MediaCard>>>>,
    private val trendingRow: MutableState<List<MediaCard>>,
    private val seriesRow: MutableState<List<MediaCard>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            runCatching {
                val cats = XtreamApi.getCategories(playlist.host, playlist.username, playlist.password, "live")
                cats.firstOrNull()?.let {
                    liveNow.value = XtreamApi.getStreamsForCategory(playlist.host, playlist.username, playlist.password, "live", it.category_id)
                        .take(12)
                }
            }
        }

        scope.launch {
            runCatching {
                val cats = XtreamApi.getCategories(playlist.host, playlist.username, playlist.password, "movie")
                val rows = cats.take(3).mapNotNull { cat ->
                    XtreamApi.getStreamsForCategory(playlist.host, playlist.username, playlist.password, "movie", cat.category_id)
                        .take(16)
                        .takeIf { it.isNotEmpty() }
                        ?.let { cat.category_name to it }
                }
                movies.value = rows
                trendingRow.value = rows.flatMap { it.second }.take(10)
            }
        }

        scope.launch {
            runCatching {
                val cats = XtreamApi.getCategories(playlist.host, playlist.username, playlist.password, "series")
                cats.firstOrNull()?.let {
                    seriesRow.value = XtreamApi.getStreamsForCategory(playlist.host, playlist.username, playlist.password, "series", it.category_id)
                        .take(14)
                }
            }
        }
    }
}
