package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

/** The "info" part of get_vod_info. */
@JsonClass(generateAdapter = true)
data class XtreamVodInfoInner(
    val movie_image: String? = null,
    val backdrop_path: List<String>? = null,
    val cover_big: String? = null,
    val youtube_trailer: String? = null,
    val plot: String? = null,
    val description: String? = null,
    val rating: String? = null,
    val rating_kinopoisk: String? = null,
    val genre: String? = null,
    val duration: String? = null,
    val duration_secs: Int? = null,
    val releasedate: String? = null,
    val release_date: String? = null,
    val director: String? = null,
    val cast: String? = null,
    val country: String? = null,
    val actors: String? = null,
    val tmdb_id: String? = null,
)
