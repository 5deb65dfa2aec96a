/*
 * Holds one episode parsed from JSON; absent fields take defaults, with container_extension
 * falling back to "mp4".
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class XtreamEpisode(
    val id: String = "",
    val episode_num: Int = 0,
    val title: String = "",
    val container_extension: String? = "mp4",
    val info: XtreamEpisodeInfo? = null,
    val season: Int? = 0
)
