package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

/** Crossfade between hero backdrops: an 1800ms linear fade in together with
 *  an 1800ms linear fade out. */
internal object HomeDiscoveryHeroLayerHomeDiscoveryHeroLayerClosure1x3 :
    (AnimatedContentTransitionScope<String>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<String>): ContentTransform =
        (fadeIn(tween(1800, easing = LinearEasing)) togetherWith
         fadeOut(tween(1800, easing = LinearEasing)))
}
