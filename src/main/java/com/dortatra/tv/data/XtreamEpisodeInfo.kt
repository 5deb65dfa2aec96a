/*
 * Holds optional episode details; every field is nullable and defaults to null when absent.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class XtreamEpisodeInfo(
    val movie_image: String? = null,
    val plot: String? = null,
    val duration_secs: Int? = null,
    val duration: String? = null,
    val rating: String? = null
)
