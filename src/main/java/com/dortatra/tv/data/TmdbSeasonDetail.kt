package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

/** One season of a TMDB series with its episodes (`tv/{id}/season/{n}`). */
@JsonClass(generateAdapter = true)
data class TmdbSeasonDetail(
    val id: Int = 0,
    val name: String = "",
    val season_number: Int = 0,
    val overview: String? = null,
    val poster_path: String? = null,
    val episodes: List<TmdbEpisode> = emptyList(),
)
