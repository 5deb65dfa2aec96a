package com.dortatra.tv.mobile

import androidx.compose.ui.graphics.Color

/**
 * A mobile page = a single screen in the bottom-nav. Each page assigns a kicker
 * (eyebrow), a big title and an accent color.
 */
internal data class PageDef(
    val id: String,
    val kicker: String,
    val title: String,
    val accent: Color,
)
