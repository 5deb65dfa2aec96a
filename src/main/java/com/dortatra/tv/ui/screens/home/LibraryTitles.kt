package com.dortatra.tv.ui.screens.home

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.Servers
import com.dortatra.tv.data.TmdbSearchResponse
import com.dortatra.tv.data.TmdbService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * The library's titles of [kind] ("movie" or "series") among TMDB's most popular for [filter], a discover filter
 * such as `with_genres=28` or `with_watch_providers=8&watch_region=CA`. Empty while loading, without a playlist or
 * without a filter.
 */
@Composable
fun rememberLibraryTitles(playlist: Playlist?, kind: String, filter: String?): List<MediaCard> {
    val ctx = LocalContext.current
    val titles = remember(playlist?.id, kind, filter) { mutableStateOf<List<MediaCard>>(emptyList()) }
    LaunchedEffect(playlist?.id, kind, filter) {
        val p = playlist ?: return@LaunchedEffect
        val f = filter ?: return@LaunchedEffect
        titles.value = runCatching { libraryTitles(ctx, p, kind, f) }.getOrDefault(emptyList())
    }
    return titles.value
}

private suspend fun libraryTitles(ctx: Context, playlist: Playlist, kind: String, filter: String): List<MediaCard> {
    LibraryIndex.prime(ctx, playlist)
    val url = "${Servers.tmdb}/3/discover/${if (kind == "series") "tv" else "movie"}?$filter" +
        "&sort_by=popularity.desc&include_adult=false&language=en-US&api_key=YOUR_TMDB_API_KEY"
    val hits = withContext(Dispatchers.IO) {
        TmdbService.client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
            resp.body?.string()?.takeIf { resp.isSuccessful }
                ?.let { TmdbService.moshi.adapter(TmdbSearchResponse::class.java).fromJson(it) }?.results.orEmpty()
        }
    }
    return hits.mapNotNull { h ->
        val year = (h.release_date ?: h.first_air_date)?.take(4)?.toIntOrNull()
        LibraryIndex.findBest(h.title ?: h.name ?: return@mapNotNull null, kind, year)
    }.distinctBy { it.streamId to it.seriesId }.map { e ->
        MediaCard(
            id = (if (e.kind == "series") e.seriesId else e.streamId).toString(),
            title = e.title,
            posterUrl = e.poster,
            rating = null,
            streamId = e.streamId,
            seriesId = e.seriesId,
            containerExtension = e.containerExtension,
            kind = e.kind,
        )
    }
}
