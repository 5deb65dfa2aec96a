package com.dortatra.tv.ui.screens.home

import androidx.compose.ui.graphics.Color

/**
 * A movie collection shown as a hero card on Home, with its display name,
 * tagline and accent color.
 */
data class MovieCollection(
    val id: String,
    val displayName: String,
    val tagline: String,
    /** TMDB collection ID. */
    val tmdbCollectionId: Int,
    val accent: Color,
    /** Backdrop image URL, or null when none is known. */
    val backdropUrl: String? = null,
)
