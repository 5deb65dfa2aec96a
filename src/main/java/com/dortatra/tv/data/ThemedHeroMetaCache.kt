package com.dortatra.tv.data

/**
 * TMDB details shown in a themed grid's hero for the focused movie.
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
}
