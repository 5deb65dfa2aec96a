/*
 * Pairs a key, label and icon with a route that may be null.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

private data class NavTab(val key: String, val label: String, val icon: ImageVector, val route: String?)
