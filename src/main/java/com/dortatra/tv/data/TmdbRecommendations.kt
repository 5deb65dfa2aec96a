/*
 * Wraps the recommendation list; a missing "results" key yields an empty list.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TmdbRecommendations(
    val results: List<TmdbRecommendation> = emptyList(),
)
