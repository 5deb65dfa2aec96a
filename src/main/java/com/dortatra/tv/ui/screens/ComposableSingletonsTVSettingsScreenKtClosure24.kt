/*
 * Holds a single reusable composable lambda that draws a 24 dp open-lock icon in the cyan theme
 * colour, with no content description, so accessibility services skip it.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortatra.tv.ui.theme.cyan

internal val ComposableSingletonsTVSettingsScreenKtClosure24: @Composable () -> Unit = {
    Icon(Icons.Default.LockOpen, null, modifier = Modifier.size(24.dp), tint = cyan)
}
