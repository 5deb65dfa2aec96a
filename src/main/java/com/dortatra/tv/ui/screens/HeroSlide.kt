/*
 * Holds one hero slide's text, genre list, accent colour and gradient colours.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.ui.graphics.Color

private data class HeroSlide(
    val title: String,
    val badge: String,
    val genres: List<String>,
    val synopsis: String,
    val accent: Color,
    val gradient: List<Color>
)
