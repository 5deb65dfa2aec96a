/*
 * Builds the transition for content keyed by an Int. The new content fades in from zero alpha
 * while the old content fades out to zero alpha. Both fades last 280 ms and run together.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith

internal object TVThemedDetailScreenThemedDetailHeroClosure1x3x2 : Function1<AnimatedContentTransitionScope<Int>, ContentTransform> {
    /**
     * The scope is never read, so every change of the int gets this same cross-fade, which is
     * shorter than the 360 ms one.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<Int>): ContentTransform = fadeIn(
            animationSpec = tween(durationMillis = 280),
            initialAlpha = 0.0F,
        ) togetherWith fadeOut(animationSpec = tween(durationMillis = 280), targetAlpha = 0.0F)
}
