/*
 * Holds a lambda that adds a fixed 12 dp vertical gap when it runs inside a lazy list item.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Only the height sets this gap, and nothing sets its width, so it takes no horizontal space.
 */
internal val ComposableSingletonsTVSettingsScreenKtClosure20: @Composable LazyItemScope.() -> Unit = {
   Spacer(Modifier.height(12.dp))
}
