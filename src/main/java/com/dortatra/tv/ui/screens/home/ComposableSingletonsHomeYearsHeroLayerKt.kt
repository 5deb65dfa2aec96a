/*
 * Keeps a single shared composable lambda that draws a MovieYear's backdrop by passing the item
 * unchanged to YearBackdrop.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

/** Backdrop content of [HomeYearsHeroLayer]'s AnimatedContent (HomeYearsHeroLayer.kt:72). */
internal object `ComposableSingletons$HomeYearsHeroLayerKt` {
  internal val `lambda-1`: @Composable AnimatedContentScope.(MovieYear) -> Unit = { item ->
    YearBackdrop(item)
  }
}
