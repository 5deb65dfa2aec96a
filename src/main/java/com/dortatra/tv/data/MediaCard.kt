package com.dortatra.tv.data

/** One live channel, movie or series of a provider's catalogue, as the screens show it. */
data class MediaCard(
    val id: String,
    val title: String,
    val posterUrl: String?,
    val rating: String?,
    val streamId: Int,
    val seriesId: Int,
    val containerExtension: String?,
    /** "live", "movie" or "series". */
    val kind: String,
    val lastModified: Long = 0L,
    val categoryId: String? = null,
)
