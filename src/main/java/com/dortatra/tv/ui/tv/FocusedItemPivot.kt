package com.dortatra.tv.ui.tv

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember

/**
 * Internal wrapper that positions a focused lazy-list child at a specific
 * relative offset within the lazy host container.
 *
 * It overrides `LocalBringIntoViewSpec` from a `CompositionLocalProvider`,
 * so any lazy host nested inside picks up the pivoted spec.
 *
 * Behavior:
 *  - The child's top is aimed at `parentFraction * containerSize -
 *    childFraction * childSize`.
 *  - If the child fits in the container but would not fit below that target,
 *    its bottom is aligned with the container's bottom instead.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun PositionFocusedItemInLazyLayout(
    parentFraction: Float = 0.30f,
    childFraction: Float = 0.0f,
    content: @Composable () -> Unit,
) {
    val spec = remember(parentFraction, childFraction) {
        object : BringIntoViewSpec {
            override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
                val childSmall = size <= containerSize
                val initialTarget = containerSize * parentFraction - childFraction * size
                val spaceBelow = containerSize - initialTarget
                val targetForActualPos: Float = if (childSmall && spaceBelow < size) {
                    containerSize - size
                } else {
                    initialTarget
                }
                return offset - targetForActualPos
            }
        }
    }
    CompositionLocalProvider(LocalBringIntoViewSpec provides spec, content = content)
}
