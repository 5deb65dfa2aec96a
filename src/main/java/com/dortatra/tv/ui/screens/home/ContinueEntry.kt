package com.dortatra.tv.ui.screens.home

import com.dortatra.tv.data.WatchProgressStore

/** One title of the Continue Watching row: its stored playback progress. */
data class ContinueEntry(
    val progress: WatchProgressStore.Entry,
) {
    /** "movie" or "series" (an episode is stored under its series' kind). */
    val effectiveKind: String get() = progress.kind

    /** The title shown and looked up. */
    val effectiveTitle: String get() = progress.title

    /** Watched fraction, 0..1. */
    val ratio: Float
        get() = if (progress.durationMs <= 0L) 0f
        else (progress.positionMs.toFloat() / progress.durationMs.toFloat()).coerceIn(0f, 1f)
}
