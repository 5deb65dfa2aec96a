package com.dortatra.tv.ui.hushplus

import androidx.compose.ui.graphics.Color

/**
 * A Hush+ add-on card.
 */
data class HushAddon(
    val key: String,
    val name: String,
    val tagline: String,
    val description: String,
    val features: List<String>,
    /** Banner image URL, or null when there is none. */
    val heroImageUrl: String?,
    /** Accent color for this card. */
    val accent: Color,
    /** Short label for the card. */
    val eyebrow: String,
)
