package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

/** Hero backdrop transitions of the Home hero layers. */
internal object ThreeViewHeroTransitions {
    /** Years hero: a slow cross-fade, 700ms linear in together with 700ms linear out. */
    fun yearTransitionSpec(): ContentTransform =
        fadeIn(tween(700, easing = LinearEasing)) togetherWith
            fadeOut(tween(700, easing = LinearEasing))
}
