/*
 * Marks a fixed index as focused; with idx 4, focusedIdx.value becomes 4.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

internal class TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1x2x1x1x2x1x1(
    private val idx: Int,
    private val focusedIdx: androidx.compose.runtime.MutableState<Int>,
) : () -> Unit {
    override fun invoke() { focusedIdx.value = idx }
}
