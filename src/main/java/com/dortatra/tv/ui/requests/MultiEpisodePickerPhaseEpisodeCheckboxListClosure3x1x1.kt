package com.dortatra.tv.ui.requests

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * "Select Whole Season" chip shown as a header item of the episode list.
 */
internal class MultiEpisodePickerPhaseEpisodeCheckboxListClosure3x1x1(
    private val isAllSelected: Boolean,
    private val onToggleSelectAll: () -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SelectWholeSeasonChip(isAllSelected, onToggleSelectAll)
    }
}
