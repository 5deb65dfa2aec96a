/*
 * Keeps a single shared composable lambda that draws the backdrop for a given Genre by passing it
 * straight to GenreBackdrop.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

/** Backdrop content of [HomeGenresHeroLayer]'s AnimatedContent (HomeGenresHeroLayer.kt:75). */
internal object `ComposableSingletons$HomeGenresHeroLayerKt` {
  internal val `lambda-1`: @Composable AnimatedContentScope.(Genre) -> Unit = { item ->
    GenreBackdrop(item)
  }
}
