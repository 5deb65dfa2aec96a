package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

/**
 * Movie list item that carries only the movie id.
 */
@JsonClass(generateAdapter = true)
data class TmdbMovieListItem(
    val id: Int = 0,
)
