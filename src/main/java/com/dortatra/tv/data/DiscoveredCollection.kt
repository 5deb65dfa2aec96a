package com.dortatra.tv.data

/**
 * A discovered collection: its id, display name and optional backdrop image URL.
 */
data class DiscoveredCollection(
    val id: Int,
    val name: String,
    val backdropUrl: String?,
)
