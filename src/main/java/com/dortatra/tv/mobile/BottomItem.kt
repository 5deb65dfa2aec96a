/*
 * Bundles a key, a display label and a vector icon; equality compares all three.
 */
package com.dortatra.tv.mobile

import androidx.compose.ui.graphics.vector.ImageVector

internal data class BottomItem(
    val key: String,
    val label: String,
    val icon: ImageVector,
)
