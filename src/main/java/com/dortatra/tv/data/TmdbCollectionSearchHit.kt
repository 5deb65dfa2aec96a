/*
 * Carries the id, name and backdrop path of one search result, each with a default.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TmdbCollectionSearchHit(
    val id: Int = 0,
    val name: String = "",
    val backdrop_path: String? = null,
)
