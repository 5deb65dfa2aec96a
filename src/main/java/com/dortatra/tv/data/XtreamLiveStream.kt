/*
 * Holds one live stream entry with a default for every property, so any subset of JSON keys still
 * yields an instance.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class XtreamLiveStream(
    val num: Int? = null, val name: String = "", val stream_type: String? = null, val stream_id: Int = 0,
    val stream_icon: String? = null, val epg_channel_id: String? = null, val added: String? = null,
    val category_id: String? = null, val tv_archive: Int? = 0, val direct_source: String? = null,
    val tv_archive_duration: String? = null
)
