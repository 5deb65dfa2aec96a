package com.dortatra.tv.ui.lite

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/**
 * Ken Burns zoom shared by the hero backdrops: the scale runs once from [start] to [end] over
 * [durationMs], linearly, and starts again from [start] whenever [keyId] changes (a new backdrop).
 */
@Composable
fun rememberKenBurnsScale(keyId: String, start: Float, end: Float, durationMs: Int): State<Float> {
    val scale = remember(keyId) { Animatable(start) }
    LaunchedEffect(keyId) {
        scale.animateTo(end, tween(durationMillis = durationMs, easing = LinearEasing))
    }
    return scale.asState()
}
