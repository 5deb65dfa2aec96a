package com.dortatra.tv.ui.screens.home

/**
 * A card of the Home discovery row: a pick of the provider's movies ([type] "movie") or series
 * ("series"), with its hero artwork cycled behind the page.
 */
data class DiscoveryCard(
    val id: String,
    val type: String,
    val eyebrow: String,
    val title: String,
    val subtitle: String,
    val itemCount: Int,
    /** Artwork URLs cycled in the hero, first one shown first. */
    val heroArt: List<String>,
)
