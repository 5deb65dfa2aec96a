package com.dortatra.tv.ui.screens.sports

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.dortatra.tv.data.sports.SportsHero

/**
 * Content slot of the sports hero's AnimatedContent: draws the
 * backdrop of the hero currently shown.
 */
internal object ComposableSingletons {
    internal val `lambda-1`: @Composable AnimatedContentScope.(SportsHero) -> Unit =
        { h: SportsHero ->
            HeroBackdrop(h)
        }
}
