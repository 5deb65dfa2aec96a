/*
 * Groups one decade's display text, accent colour, optional backdrop image URL and its per-year
 * entries.
 */
package com.dortatra.tv.data

import androidx.compose.ui.graphics.Color

data class HushDecade(
    val startYear: Int,
    val label: String,
    val title: String,
    val subtitle: String,
    val accent: Color,
    val heroBackdropUrl: String?,
    val years: List<HushYear>
)
