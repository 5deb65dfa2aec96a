/*
 * Converts the three Xtream catalogue records (live channel, movie, series) into the shared
 * MediaCard shape, tagging each with a kind string. Fields a record type lacks get fixed
 * placeholders: zero for the other type's id and a null rating for live channels.
 */
package com.dortatra.tv.data

internal fun XtreamLiveStream.toCard(): MediaCard {
    return MediaCard(
        id = stream_id.toString(),
        title = name,
        posterUrl = stream_icon,
        rating = null,
        streamId = stream_id,
        seriesId = 0,
        containerExtension = "",
        kind = "live"
        , categoryId = category_id
    )
}

internal fun XtreamVod.toCard(): MediaCard {
    return MediaCard(
        id = stream_id.toString(),
        title = name,
        posterUrl = stream_icon,
        rating = rating,
        streamId = stream_id,
        seriesId = 0,
        containerExtension = container_extension.orEmpty(),
        kind = "movie"
        , lastModified = added?.toLongOrNull() ?: 0L
        , categoryId = category_id
    )
}

internal fun XtreamSeries.toCard(): MediaCard {
    return MediaCard(
        id = series_id.toString(),
        title = name,
        posterUrl = cover,
        rating = rating,
        streamId = 0,
        seriesId = series_id,
        containerExtension = null,
        kind = "series"
        , lastModified = last_modified?.toLongOrNull() ?: 0L
        , categoryId = category_id
    )
}
