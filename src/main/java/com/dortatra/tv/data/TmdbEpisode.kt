package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

/** Episode wire shape from TMDB. */
@JsonClass(generateAdapter = true)
data class TmdbEpisode(
    val id: Int = 0,
    val episode_number: Int = 0,
    val season_number: Int = 0,
    val name: String = "",
    val overview: String? = null,
    val still_path: String? = null,
    val air_date: String? = null,
    val runtime: Int? = null,
    val vote_average: Double = 0.0,
)
