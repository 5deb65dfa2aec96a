/*
 * Immutable value pairing a key and label with a Compose icon; showBadge defaults to false.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.ui.graphics.vector.ImageVector

data class SideRailItem(
    val key: String,
    val label: String,
    val icon: ImageVector,
    val showBadge: Boolean = false,
)
