package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.TmdbSearchHit

/**
 * Per-chip view of a TMDb search hit paired with its library entry, if any.
 */
internal data class TmdbHitWithLibrary(
    val hit: TmdbSearchHit,
    val libraryEntry: LibraryIndex.Entry?,
    val decorated: Boolean = false,
)
