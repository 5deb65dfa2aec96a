package com.dortatra.tv.ui.requests

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Icon + accent colour + plain-language label for a status. */
internal data class StatusVisual(val icon: ImageVector, val accent: Color, val label: String)
