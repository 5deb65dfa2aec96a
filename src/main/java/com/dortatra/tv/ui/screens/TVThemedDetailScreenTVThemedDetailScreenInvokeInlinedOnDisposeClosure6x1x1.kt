package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.ThemedScrollMemory

/**
 * Scroll + focus position memory for a themed-list grid. [dispose] writes the
 * current `(themeId, firstVisibleItemIndex, firstVisibleItemScrollOffset)` plus the
 * current focused-tile index to [ThemedScrollMemory].
 */
class TVThemedDetailScreenTVThemedDetailScreenInvokeInlinedOnDisposeClosure6x1x1(
    private val themeId: String,
    private val gridState: LazyGridState,
    private val focusedIndex: MutableState<Int>,
) : DisposableEffectResult {
    override fun dispose() {
        ThemedScrollMemory.save(
            themeId,
            gridState.firstVisibleItemIndex,
            gridState.firstVisibleItemScrollOffset,
            focusedIndex.value,
        )
    }
}
