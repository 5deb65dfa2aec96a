package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

/** The collection a TMDB movie belongs to (`belongs_to_collection` of the movie details). */
@JsonClass(generateAdapter = true)
data class TmdbBelongsToCollection(
    val id: Int = 0,
    val name: String = "",
    val backdrop_path: String? = null,
    val poster_path: String? = null,
)
