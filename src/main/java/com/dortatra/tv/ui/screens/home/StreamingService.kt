package com.dortatra.tv.ui.screens.home

import androidx.compose.ui.graphics.Color

/**
 * A streaming-service entry shown on the home screen, with its search
 * keyword, TMDB provider id, brand colours and optional logo.
 */
data class StreamingService(
    val id: String,
    val displayName: String,
    val searchKeyword: String,
    val tmdbProviderId: Int,
    val brandTop: Color,
    val brandBottom: Color,
    val accent: Color,
    val logoUrl: String? = null,
    val logoScale: Float = 1f,
    /**
     * Optional Xtream category ids for this service's movies and series.
     * Null when no category is mapped.
     */
    val xtreamMovieCategoryId: String? = null,
    val xtreamSeriesCategoryId: String? = null,
)
