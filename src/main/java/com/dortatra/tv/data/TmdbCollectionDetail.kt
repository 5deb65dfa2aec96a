/*
 * Collection details with its parts for Moshi; every property has a default, so any JSON key may
 * be absent.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TmdbCollectionDetail(
    val id: Int = 0,
    val name: String = "",
    val overview: String = "",
    val backdrop_path: String? = null,
    val poster_path: String? = null,
    val parts: List<TmdbCollectionPart> = emptyList(),
)
