/*
 * Keeps a single shared composable lambda that draws the backdrop for a given MovieCollection by
 * passing it straight to CollectionBackdrop.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

/** Backdrop content of [HomeCollectionsHeroLayer]'s AnimatedContent (HomeCollectionsHeroLayer.kt:73). */
internal object `ComposableSingletons$HomeCollectionsHeroLayerKt` {
  internal val `lambda-1`: @Composable AnimatedContentScope.(MovieCollection) -> Unit = { item ->
    CollectionBackdrop(item)
  }
}
