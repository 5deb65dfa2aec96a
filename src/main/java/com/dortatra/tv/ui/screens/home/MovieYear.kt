package com.dortatra.tv.ui.screens.home

import androidx.compose.ui.graphics.Color

/**
 * A release-year (or decade) card on the Home years page, with its copy and hero colours.
 * [backdrop] falls back to [backdropFallback]; the overrides replace the default copy when set.
 */
data class MovieYear(
    val year: Int,
    val label: String,
    val blurb: String,
    val accent: Color,
    val textColor: Color,
    val eyebrowColor: Color,
    val backdrop: String?,
    val backdropFallback: String?,
    val eyebrowOverride: String?,
    val taglineOverride: String?,
) {
    /** The line under the title: the override when set, else the blurb. */
    val tagline: String get() = taglineOverride ?: blurb

    /** The hero image: the backdrop, else its fallback; null draws the gradient. */
    val backdropUrl: String? get() = backdrop ?: backdropFallback

    /** What the card is called and searched by: its label ("1990s"). */
    val searchKeyword: String get() = label

    /** Hero gradient without a backdrop: the accent fading into the background. */
    val gradientTop: Color get() = accent.copy(alpha = 0.45f)
    val gradientBottom: Color get() = Color(0xFF05080F)
}
