package com.dortatra.tv.ui.screens.home

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** Loads the discovery tab's source data (popular movies + popular series) in parallel.
 *  A failed series lookup falls back to empty lists. Returns (movies, series). */
internal class HomeDiscoveryDataRememberDiscoveryCardsClosure1x1x1(
    private val p: Playlist,
) : suspend (CoroutineScope) -> Pair<Triple<List<MediaCard>, List<String>, List<String>>, Triple<List<MediaCard>, List<String>, List<String>>> {
    override suspend fun invoke(
        scope: CoroutineScope,
    ): Pair<Triple<List<MediaCard>, List<String>, List<String>>, Triple<List<MediaCard>, List<String>, List<String>>> =
        coroutineScope {
            val moviesD = async(block = HomeDiscoveryDataRememberDiscoveryCardsMClosure1x1x1x1x1(p))
            val seriesD = async {
                runCatching { pickCategory(p.host, p.username, p.password, "series", "POPULAR SERIES") }
                    .getOrDefault(Triple(emptyList(), emptyList(), emptyList()))
            }
            moviesD.await() to seriesD.await()
        }
}
