/*
 * Wraps composable content in a Material 3 theme that always uses one fixed dark color scheme,
 * with no light or dynamic variant.
 */
package com.dortatra.tv.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Slots left unset, such as tertiary, keep darkColorScheme defaults.
 */
private val HushDarkColors: ColorScheme = darkColorScheme(
    primary = cyan,
    onPrimary = Color.Black,
    secondary = blue,
    background = bgBlack,
    onBackground = textPrimary,
    surface = surfaceNavy,
    onSurface = textPrimary,
    surfaceVariant = surfaceElev,
    onSurfaceVariant = textSecondary,
    error = red,
    onError = Color.Black,
    outline = borderSlate,
)

@Composable
fun DortaTraTheme(content: @Composable () -> Unit) {
    // MaterialTheme lookups inside content resolve to these colors and hushTypography.
    MaterialTheme(
        colorScheme = HushDarkColors,
        typography = hushTypography,
        content = content,
    )
}
