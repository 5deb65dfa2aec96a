/*
 * Keeps a single shared composable lambda that draws a StreamingService's backdrop through
 * BrandedHeroBackdrop; its AnimatedContentScope receiver goes unused.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

/** Backdrop content of [HomeStreamingServicesHeroLayer]'s AnimatedContent (HomeStreamingServicesHeroLayer.kt:83). */
internal object `ComposableSingletons$HomeStreamingServicesHeroLayerKt` {
  internal val `lambda-1`: @Composable AnimatedContentScope.(StreamingService) -> Unit = { item ->
    BrandedHeroBackdrop(item)
  }
}
