/*
 * Draws one season tab per index, marking it selected when the shared state matches and attaching
 * a remembered action that writes that number back.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Item content of the season row: one SeasonTab per season number.
class TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedItemsDefaultClosure4x6x3x1x4(
    private val items: List<Int>,
    private val selectedSeasonNum: MutableState<Int?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val num = items[index]
        // Reading the state here makes each tab recompose when the selection changes.
        val selected = selectedSeasonNum.value
        // A null state means no season is chosen, so no tab is selected.
        val isSelected = selected != null && selected == num
        // Keyed on num, so the action is rebuilt only when this index's season changes.
        val onClick = remember(num) { SelectSeasonAction(num, selectedSeasonNum) }
        SeasonTab(num, isSelected, onClick)
    }
}
