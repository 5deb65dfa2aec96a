package com.dortatra.tv.ui.screens.home

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Top-nav tab item: a stable `key`, a label and icon, an optional
 * `route`, and whether the tab shows a badge.
 */
data class TopNavTab(
    val key: String,
    val label: String,
    val icon: ImageVector,
    /** Route the tab navigates to; may be null. */
    val route: String?,
    /** Whether the tab shows a badge. */
    val showBadge: Boolean = false,
)
