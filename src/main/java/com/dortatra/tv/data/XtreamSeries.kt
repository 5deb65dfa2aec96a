package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

/** Xtream Codes series item (get_series). */
@JsonClass(generateAdapter = true)
data class XtreamSeries(
    val num: Int? = null,
    val name: String = "",
    val series_id: Int = 0,
    val cover: String? = null,
    val plot: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val last_modified: String? = null,
    val rating: String? = null,
    val rating_5based: Double? = null,
    val category_id: String? = null,
)
