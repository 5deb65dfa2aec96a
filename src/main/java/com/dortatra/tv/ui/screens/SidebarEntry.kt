package com.dortatra.tv.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

private data class SidebarEntry(val id: String, val label: String, val icon: ImageVector, val isDivider: Boolean = false)
