package com.dortatra.tv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.TitleMatcher
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** Accents handed to the collections in turn. */
private val CollectionAccents = listOf(
    Color(0xFFFACC15), Color(0xFFDC2626), Color(0xFF3B82F6), Color(0xFF22C55E),
    Color(0xFFF97316), Color(0xFF8B5CF6), Color(0xFF14B8A6), Color(0xFFEC4899),
)

/**
 * The movie collections (franchises) the library holds films of: each movie title of the playlist is looked up
 * among TMDB's collections ([TmdbService.searchCollection]); each collection found comes once, in the library's
 * order, with the number of the library's films that led to it. Looked up once per playlist.
 */
internal object MovieCollections {
    @Volatile private var playlistId: String? = null
    @Volatile private var collections: List<MovieCollection> = emptyList()

    /** The collections already found for [playlistId]; empty when they are not. */
    fun loaded(playlistId: String?): List<MovieCollection> =
        if (playlistId != null && playlistId == this.playlistId) collections else emptyList()

    suspend fun load(playlist: Playlist): List<MovieCollection> {
        if (playlist.id == playlistId) return collections
        val movies = runCatching { XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "movie") }
            .getOrNull() ?: return emptyList()
        val queries = movies.map { TitleMatcher.normalize(it.title) }.filter { it.isNotBlank() }.distinct()
        val found = queries.chunked(8).flatMap { chunk ->
            coroutineScope { chunk.map { q -> async { TmdbService.searchCollection(q) } }.awaitAll() }
        }.filterNotNull()
        val films = found.groupingBy { it.id }.eachCount()
        val result = found.distinctBy { it.id }.mapIndexed { i, c ->
            val n = films[c.id] ?: 1
            MovieCollection(
                id = "tmdb-${c.id}",
                displayName = c.name,
                tagline = if (n == 1) "1 film in your library" else "$n films in your library",
                tmdbCollectionId = c.id,
                accent = CollectionAccents[i % CollectionAccents.size],
                backdropUrl = c.backdropUrl,
            )
        }
        collections = result
        playlistId = playlist.id
        return result
    }
}

/** [MovieCollections] of [playlist]; empty until found or without a playlist. */
@Composable
fun rememberMovieCollections(playlist: Playlist?): List<MovieCollection> {
    val collections = remember(playlist?.id) { mutableStateOf(MovieCollections.loaded(playlist?.id)) }
    LaunchedEffect(playlist?.id) {
        val p = playlist ?: return@LaunchedEffect
        collections.value = MovieCollections.load(p)
    }
    return collections.value
}
