package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

/** One result of a TMDB search or discover list: a movie (`title`, `release_date`) or a series (`name`, `first_air_date`). */
@JsonClass(generateAdapter = true)
data class TmdbSearchHit(
    val id: Int = 0,
    val title: String? = null,
    val name: String? = null,
    val overview: String = "",
    val poster_path: String? = null,
    val backdrop_path: String? = null,
    val release_date: String? = null,
    val first_air_date: String? = null,
)
