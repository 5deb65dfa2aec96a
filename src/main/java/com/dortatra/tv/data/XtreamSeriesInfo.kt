package com.dortatra.tv.data

/** get_series_info: the episodes of a series by season number ("1", "2", …). */
data class XtreamSeriesInfo(
    val episodes: Map<String, List<XtreamEpisode>>? = null,
)
