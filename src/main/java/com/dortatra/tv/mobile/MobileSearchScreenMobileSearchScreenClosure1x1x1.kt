package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope

// Each category falls back to an empty list when its request fails.
internal fun MobileSearchScreenMobileSearchScreenClosure1x1x1(playlist: Playlist): suspend CoroutineScope.() -> Triple<List<MediaCard>, List<MediaCard>, List<MediaCard>> = {
    val movies = runCatching { XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "movie") }.getOrDefault(emptyList())
    val series = runCatching { XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "series") }.getOrDefault(emptyList())
    val live = runCatching { XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "live") }.getOrDefault(emptyList())
    Triple(movies, series, live)
}
