/*
 * Supplies the content transition for an AnimatedContent keyed on StreamingService, as a singleton
 * function object. Each call builds a linear 900 ms cross-fade in which the incoming service fades
 * in from zero alpha while the outgoing one fades out to zero.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

/** Linear cross-fade between hero streaming services. */
internal object HomeStreamingServicesHeroLayerHomeStreamingServicesHeroLayerClosure1x2 :
    (AnimatedContentTransitionScope<StreamingService>) -> ContentTransform {
    override fun invoke(
        scope: AnimatedContentTransitionScope<StreamingService>
    ): ContentTransform {
        // Both fades share this spec, so they move in lockstep; at 450 ms each layer sits at 0.5
        // alpha.
        val spec = tween<Float>(
            durationMillis = 900,
            easing = LinearEasing
        )
        val fadeIn = fadeIn(animationSpec = spec, initialAlpha = 0f)
        val fadeOut = fadeOut(animationSpec = spec, targetAlpha = 0f)
        return fadeIn togetherWith fadeOut
    }
}
