package com.dortatra.tv.ui.screens.sports

import androidx.compose.ui.graphics.Color

/** One pill in the hero's league filter row. */
data class LeaguePill(
    val slug: String,
    val label: String,
    val accent: Color,
    /** Logo URL for the pill. Null when the pill renders text only. */
    val logoUrl: String? = null,
)
