/*
 * Suspending callback that animates the given scroll state back to offset zero.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope

/** Sobe a tela de volta ao topo. */
internal class TVSeriesDetailScreenTVSeriesDetailScreenClosure4x2x1x1(
    private val scrollState: ScrollState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the animation ends or is cancelled.
        scrollState.animateScrollTo(0)
    }
}
