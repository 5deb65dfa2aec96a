package com.dortatra.tv.ui.screens.home

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import kotlinx.coroutines.CoroutineScope

/** The discovery tab's movie source: the provider's "POPULAR MOVIES" pick (see [pickCategory]). */
internal class HomeDiscoveryDataRememberDiscoveryCardsMClosure1x1x1x1x1(
    private val p: Playlist,
) : suspend (CoroutineScope) -> Triple<List<MediaCard>, List<String>, List<String>> {
    override suspend fun invoke(scope: CoroutineScope): Triple<List<MediaCard>, List<String>, List<String>> =
        pickCategory(p.host, p.username, p.password, "movie", "POPULAR MOVIES")
}
