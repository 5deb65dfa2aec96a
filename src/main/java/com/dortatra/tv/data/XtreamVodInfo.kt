package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

/**
 * Detailed VOD info
 */
@JsonClass(generateAdapter = true)
data class XtreamVodInfo(
    val info: XtreamVodInfoInner? = null,
    val movie_data: XtreamVodMovieData? = null
)
