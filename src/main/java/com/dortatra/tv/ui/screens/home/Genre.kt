package com.dortatra.tv.ui.screens.home

import androidx.compose.ui.graphics.Color

/**
 * A genre card on the Home genres pages: one of the provider's movie or series categories, with the
 * colours of its hero and, when known, a backdrop.
 */
data class Genre(
    val id: String,
    val displayName: String,
    val tagline: String,
    val accent: Color,
    val gradientTop: Color,
    val gradientBottom: Color,
    /** Backdrop image URL, or null when none is known (the gradient is drawn instead). */
    val backdropUrl: String? = null,
    /** The Xtream category this genre opens; null when none is mapped. */
    val xtreamCategoryId: String? = null,
    /** The TMDB genre of the same name (its backdrop and titles); null when TMDB has none. */
    val tmdbGenreId: Int? = null,
)
