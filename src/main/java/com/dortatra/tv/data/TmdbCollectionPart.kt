/*
 * Holds one entry of a collection; every property has a default, so JSON may omit any key.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TmdbCollectionPart(
    val id: Int = 0,
    val title: String = "",
    val release_date: String? = null,
    val poster_path: String? = null,
    val backdrop_path: String? = null,
    val overview: String = "",
)
