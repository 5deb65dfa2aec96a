package com.dortatra.tv.data

import android.content.Context
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * The movies and series of the current playlist, indexed by normalised title, so that catalogue entries
 * (TMDB, themed lists, decades) can be looked up in the library. [prime] loads it once per playlist.
 */
object LibraryIndex {

    data class Entry(
        val kind: String,
        val streamId: Int,
        val seriesId: Int,
        val title: String,
        val poster: String?,
        val year: Int?,
        val containerExtension: String?,
    )

    @Volatile private var playlistId: String? = null
    @Volatile private var index: List<TitleMatcher.LibraryEntry<MediaCard>> = emptyList()

    /** [index] by normalised title less a leading "the", so that a lookup compares only the entries of its title. */
    @Volatile private var byTitle: Map<String, List<TitleMatcher.LibraryEntry<MediaCard>>> = emptyMap()

    /** Loads the library of [playlist] unless it is loaded already; true when an index is ready. */
    suspend fun prime(ctx: Context, playlist: Playlist): Boolean {
        if (playlistId == playlist.id && index.isNotEmpty()) return true
        val cards = coroutineScope {
            val movies = async { XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "movie") }
            val series = async { XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "series") }
            movies.await() + series.await()
        }
        val built = TitleMatcher.buildIndex(cards) { it.title }
        byTitle = built.groupBy { it.normalized.removePrefix("the ") }
        index = built
        playlistId = playlist.id
        return index.isNotEmpty()
    }

    fun reset() {
        playlistId = null
        index = emptyList()
        byTitle = emptyMap()
    }

    /** The library's "movie" or "series" entry for [title], preferring the one whose year fits best; null without a title. */
    fun findBest(title: String?, kind: String, year: Int?): Entry? = if (title == null) null else byTitle
        .getOrElse(TitleMatcher.normalize(title).removePrefix("the ")) { emptyList() }
        .filter { it.payload.kind == kind && TitleMatcher.isStrongMatch(title, year, it.raw, it.year) }
        .minByOrNull { e -> if (year == null || e.year == null) 1 else kotlin.math.abs(year - e.year) * 2 }
        ?.let { e ->
            val c = e.payload
            Entry(c.kind, c.streamId, c.seriesId, c.title, c.posterUrl, e.year, c.containerExtension)
        }
}
