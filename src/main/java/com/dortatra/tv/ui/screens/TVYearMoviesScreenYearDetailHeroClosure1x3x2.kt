/*
 * Builds the transition for Int-keyed animated content: the new content fades in while the old
 * content fades out, both over 280 milliseconds and at the same time.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

internal object TVYearMoviesScreenYearDetailHeroClosure1x3x2 : (AnimatedContentTransitionScope<Int>) -> ContentTransform {
    /**
     * The scope is not read, so every change gets the same transform.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<Int>): ContentTransform =
        fadeIn(animationSpec = tween(280)) togetherWith
            fadeOut(animationSpec = tween(280))
}
