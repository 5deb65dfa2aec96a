/*
 * Sidebar item with an id, label and icon; isDivider defaults to false.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

internal data class SidebarEntry(val id: String, val label: String, val icon: ImageVector, val isDivider: Boolean = false)
