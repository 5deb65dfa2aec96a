package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

/**
 * Xtream Codes VOD stream item
 */
@JsonClass(generateAdapter = true)
data class XtreamVod(
    val num: Int? = null,
    val name: String = "",
    val stream_type: String? = null,
    val stream_id: Int = 0,
    val stream_icon: String? = null,
    val rating: String? = null,
    val rating_5based: Double? = null,
    val added: String? = null,
    val category_id: String? = null,
    val container_extension: String? = "mp4",
    val direct_source: String? = null
)
