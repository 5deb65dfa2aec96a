/*
 * Supplies one fixed transition spec as a stateless object, so every hero change fades the same
 * way whatever the initial and target heroes are.
 */
package com.dortatra.tv.ui.screens.sports

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import com.dortatra.tv.data.sports.SportsHero

/** `transitionSpec` for the sports hero's AnimatedContent: a linear
 *  900 ms cross-fade between heroes. */
internal object SportsHeroSportsHeroLayerClosure3x1 : (
    AnimatedContentTransitionScope<SportsHero>,
) -> ContentTransform {
    /**
     * togetherWith runs fade-in and fade-out at once, so old and new heroes overlap for the full
     * 900 ms.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<SportsHero>): ContentTransform =
        fadeIn(tween(durationMillis = 900, easing = LinearEasing)) togetherWith
            fadeOut(tween(durationMillis = 900, easing = LinearEasing))
}
