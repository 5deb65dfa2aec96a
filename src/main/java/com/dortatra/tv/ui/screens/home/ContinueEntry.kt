package com.dortatra.tv.ui.screens.home

import com.dortatra.tv.data.TmdbMovie
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.TmdbTv
import com.dortatra.tv.data.WatchProgressStore

/** One title of the Continue Watching row: its stored playback progress and, once looked up, its TMDB details. */
data class ContinueEntry(
    val progress: WatchProgressStore.Entry,
    val movie: TmdbMovie? = null,
    val tv: TmdbTv? = null,
) {
    /** "movie" or "series" (an episode is stored under its series' kind). */
    val effectiveKind: String get() = progress.kind

    /** The title shown and looked up. */
    val effectiveTitle: String get() = progress.title

    /** Watched fraction, 0..1. */
    val ratio: Float
        get() = if (progress.durationMs <= 0L) 0f
        else (progress.positionMs.toFloat() / progress.durationMs.toFloat()).coerceIn(0f, 1f)

    /** TMDB's backdrop once known, else the stored poster. */
    val artUrl: String? get() = TmdbService.img(movie?.backdrop_path ?: tv?.backdrop_path, "w1280") ?: progress.poster

    /** TMDB's overview, when it has one. */
    val overview: String? get() = (movie?.overview ?: tv?.overview)?.takeIf { it.isNotBlank() }

    /** TMDB's rating out of 10, when rated. */
    val rating: Double? get() = (movie?.vote_average ?: tv?.vote_average)?.takeIf { it > 0.0 }
}
