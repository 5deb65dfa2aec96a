/*
 * Holds one themed list of movie references, with its title text, accent color, glyph and backdrop
 * URL, filed under one fixed section.
 */
package com.dortatra.tv.data

import androidx.compose.ui.graphics.Color

data class ThemedList(
    val id: String,
    val title: String,
    val subtitle: String,
    val section: Section,
    val accent: Color,
    val glyph: String,
    val movies: List<ThemedMovieRef>,
    val heroBackdropUrl: String,
) {
    /**
     * Each of the four sections carries a fixed display string, and their declaration order sets
     * their ordinal values.
     */
    enum class Section(val displayName: String) {
        NARRATIVE("Narrative & Story"),
        MASHUP("Genre Mashups"),
        VIBE("Vibe & Experience"),
        BONUS("High-Engagement Picks"),
    }
}
