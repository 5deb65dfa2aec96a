/*
 * Builds the transition for String-keyed animated content: the new content fades in while the old
 * content fades out, both over 360 milliseconds and at the same time.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

internal object TVYearMoviesScreenYearDetailHeroClosure1x1 : (AnimatedContentTransitionScope<String>) -> ContentTransform {
    /**
     * The scope is not read, so every change gets the same transform.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<String>): ContentTransform =
        fadeIn(animationSpec = tween(360)) togetherWith
            fadeOut(animationSpec = tween(360))
}
