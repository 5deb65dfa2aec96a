package com.dortatra.tv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.Servers
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** Accents handed to the genres in turn. */
private val GenreAccents = listOf(
    Color(0xFF22D3EE), Color(0xFFF59E0B), Color(0xFF8B5CF6), Color(0xFFDC2626),
    Color(0xFF10B981), Color(0xFF3B82F6), Color(0xFFF97316), Color(0xFF14B8A6),
)

/**
 * The genres of the Home genres pages: the provider's categories of [kind] ("movie" or "series"),
 * in the provider's order, each opening its own category. Each then gets the TMDB genre its name holds and a
 * backdrop of that genre. Empty until loaded or without a playlist.
 */
@Composable
fun rememberGenres(playlist: Playlist?, kind: String): List<Genre> {
    val genres = remember(playlist?.id, kind) { mutableStateOf<List<Genre>>(emptyList()) }
    LaunchedEffect(playlist?.id, kind) {
        val p = playlist ?: return@LaunchedEffect
        val cats = runCatching { XtreamApi.getCategories(p.host, p.username, p.password, kind) }.getOrNull()
            ?: return@LaunchedEffect
        val base = cats.mapIndexed { i, c ->
            val accent = GenreAccents[i % GenreAccents.size]
            Genre(
                id = "$kind-${c.category_id}",
                displayName = c.category_name,
                tagline = if (kind == "series") "Series in ${c.category_name}" else "Movies in ${c.category_name}",
                accent = accent,
                gradientTop = accent.copy(alpha = 0.45f),
                gradientBottom = Color(0xFF05080F),
                xtreamCategoryId = c.category_id,
            )
        }
        genres.value = base
        val tmdbGenres = runCatching { tmdbGenres(kind) }.getOrNull() ?: return@LaunchedEffect
        val matched = base.map { g ->
            g.copy(tmdbGenreId = tmdbGenres.entries.firstOrNull { g.displayName.contains(it.key, ignoreCase = true) }?.value)
        }
        genres.value = matched
        val backdrops = TmdbService.backdropsForGenres(matched.mapNotNull { it.tmdbGenreId }.distinct(), kind)
        genres.value = matched.map { g -> g.copy(backdropUrl = g.tmdbGenreId?.let { backdrops[it] }) }
    }
    return genres.value
}

/** TMDB's genres of [kind] ("movie" or "series"): name to id, longest names first. */
private suspend fun tmdbGenres(kind: String): Map<String, Int> = withContext(Dispatchers.IO) {
    val url = "${Servers.tmdb}/3/genre/${if (kind == "series") "tv" else "movie"}/list?language=en-US&api_key=YOUR_TMDB_API_KEY"
    val body = TmdbService.client.newCall(Request.Builder().url(url).build()).execute().use { it.body?.string() }
    val json = body?.let { TmdbService.moshi.adapter(Map::class.java).fromJson(it) }
    (json?.get("genres") as? List<*>).orEmpty().mapNotNull { g ->
        val m = g as? Map<*, *> ?: return@mapNotNull null
        val name = m["name"] as? String ?: return@mapNotNull null
        name to ((m["id"] as? Number)?.toInt() ?: return@mapNotNull null)
    }.sortedByDescending { it.first.length }.toMap()
}
