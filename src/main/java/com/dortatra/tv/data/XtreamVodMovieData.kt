/*
 * Optional movie fields read from a "movie_data" JSON object, each null unless set.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class XtreamVodMovieData(
    val stream_id: Int? = null,
    val name: String? = null,
    val added: String? = null,
    val category_id: String? = null,
    val container_extension: String? = null,
)
