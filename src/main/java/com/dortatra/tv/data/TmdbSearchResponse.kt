package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

/** A page of TMDB search or discover results. */
@JsonClass(generateAdapter = true)
data class TmdbSearchResponse(
    val results: List<TmdbSearchHit> = emptyList(),
)
