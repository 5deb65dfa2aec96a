/*
 * Copies a measured column count into shared state when run as a suspending block, so other code
 * can read how many columns the grid shows.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

/** Publishes the measured grid column count. */
internal class TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1x1x1(
    private val cols: Int,
    private val gridColumnCount: androidx.compose.runtime.MutableState<Int>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        gridColumnCount.value = cols
    }
}
