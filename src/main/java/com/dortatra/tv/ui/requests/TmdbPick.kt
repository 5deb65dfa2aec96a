/*
 * Value holding a TMDB title's id, type and title, with a nullable year, image paths, overview and
 * library entry.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.LibraryIndex

data class TmdbPick(
    val tmdbId: Int,
    val tmdbType: String,
    val title: String,
    val year: Int?,
    val posterPath: String?,
    val backdropPath: String?,
    val overview: String?,
    val library: LibraryIndex.Entry?,
)
