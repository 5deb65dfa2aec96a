package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

/** Movie list response whose results carry only ids. */
@JsonClass(generateAdapter = true)
data class TmdbMovieListResp(
    val results: List<TmdbMovieListItem> = emptyList(),
)
