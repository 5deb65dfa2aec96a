/*
 * Supplies the transition for content keyed by a pair of strings: new content fades in while old
 * content fades out, both over 380 milliseconds.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

internal object TVThemedCatalogScreenThemedCatalogHeroClosure1x1 :
    (AnimatedContentTransitionScope<Pair<String, String>>) -> ContentTransform {
    override fun invoke(
        transitionScope: AnimatedContentTransitionScope<Pair<String, String>>,
    ): ContentTransform =
        fadeIn(animationSpec = tween(380)) togetherWith fadeOut(animationSpec = tween(380))
}
