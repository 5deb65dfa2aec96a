package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

/** External IDs from TMDB (specifically IMDB id). */
@JsonClass(generateAdapter = true)
data class TmdbExternalIds(
    val imdb_id: String? = null,
)
