package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import com.dortatra.tv.data.ThemedList

/**
 * Themed-list hero transition: a slow cross-fade (700ms linear fade in
 * together with a 700ms linear fade out).
 */
internal object ThemedHeroTransition :
    (AnimatedContentTransitionScope<ThemedList>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<ThemedList>): ContentTransform =
        fadeIn(tween(700, easing = LinearEasing)) togetherWith
                fadeOut(tween(700, easing = LinearEasing))
}
