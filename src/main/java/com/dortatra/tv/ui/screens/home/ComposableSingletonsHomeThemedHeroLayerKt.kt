/*
 * Keeps a single shared composable lambda that renders the backdrop of a ThemedList from the data
 * package by handing it to ThemedBackdrop.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.dortatra.tv.data.ThemedList

/** Backdrop content of [HomeThemedHeroLayer]'s AnimatedContent (HomeThemedHeroLayer.kt:78). */
internal object `ComposableSingletons$HomeThemedHeroLayerKt` {
  internal val `lambda-1`: @Composable AnimatedContentScope.(ThemedList) -> Unit = { item ->
    ThemedBackdrop(item)
  }
}
