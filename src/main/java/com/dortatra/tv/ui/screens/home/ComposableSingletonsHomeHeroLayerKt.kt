/*
 * Keeps one shared composable lambda that shows a fixed, small, bold, black text label, so every
 * caller reuses the same instance.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The "IMDb" label of the hero's rating badge (HomeHeroLayer.kt:140). */
internal object `ComposableSingletons$HomeHeroLayerKt` {
  /**
   * The lambda takes no parameters and reads no state, so it emits the same label with the same
   * padding on every call.
   */
  internal val `lambda-1`: @Composable () -> Unit = {
    Text(text = "IMDb", modifier = Modifier.padding(horizontal = 5.dp, vertical = 2.dp),
        color = Color.Black, fontSize = 10.sp, fontWeight = FontWeight.Black)
  }
}
