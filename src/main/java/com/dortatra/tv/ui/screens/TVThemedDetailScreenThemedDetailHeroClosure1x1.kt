/*
 * Builds the transition for content keyed by a String. The new content fades in from zero alpha
 * while the old content fades out to zero alpha. Both fades last 360 ms and run together.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith

internal object TVThemedDetailScreenThemedDetailHeroClosure1x1 : Function1<AnimatedContentTransitionScope<String>, ContentTransform> {
    /**
     * The scope is never read, so every change of the string gets this same cross-fade.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<String>): ContentTransform = fadeIn(
            animationSpec = tween(durationMillis = 360),
            initialAlpha = 0.0F,
        ) togetherWith fadeOut(animationSpec = tween(durationMillis = 360), targetAlpha = 0.0F)
}
