package com.dortatra.tv.data

import java.util.concurrent.ConcurrentHashMap

/**
 * TMDB details shown in a themed grid's hero for the focused movie, looked up once per title and year.
 */
object ThemedHeroMetaCache {

    data class Meta(
        val backdropUrl: String?,
        val posterUrl: String?,
        val year: Int?,
        val voteAverage: Double?,
        val runtimeMinutes: Int?,
        val overview: String?,
    )

    private val cache = ConcurrentHashMap<String, Meta>()

    /** The details of the movie the provider lists as [title]; null when TMDB has none. */
    suspend fun load(title: String, year: Int?): Meta? {
        val key = "$title|$year"
        cache[key]?.let { return it }
        val movie = TmdbService.searchMovie(title, year)?.let { TmdbService.getMovie(it) } ?: return null
        return Meta(
            TmdbService.img(movie.backdrop_path, "w1280"),
            TmdbService.img(movie.poster_path),
            movie.release_date?.take(4)?.toIntOrNull(),
            movie.vote_average,
            movie.runtime,
            movie.overview.ifBlank { null },
        ).also { cache[key] = it }
    }
}
