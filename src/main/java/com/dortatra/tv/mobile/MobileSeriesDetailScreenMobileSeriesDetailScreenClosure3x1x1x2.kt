/*
 * Renders the season keys as a horizontal row of chips with 16dp side padding and 8dp gaps. Each
 * chip's label, selection and click handler come from the key at its index. Per-item keys and
 * content types come from two helper objects built from the same key list.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

// Horizontal row of season chips; tapping a chip makes that season the active one.
internal class MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x2(
    private val xtreamSeasonKeys: MutableState<List<String>>,
    private val activeSeason: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading the state's value here makes this composable recompose whenever the list of
        // season keys is replaced.
        val keys: List<String> = xtreamSeasonKeys.value
        @Suppress("UNCHECKED_CAST")
        val keyOf = MobileSeriesDetailScreenMobileSeriesDetailScreenInvokeInlinedItemsDefaultClosure3x1x1x2x1x1x2(
            MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x2x1x1x1 as (Any) -> Any?, keys,
        )
        val contentTypeOf = MobileSeriesDetailScreenMobileSeriesDetailScreenInvokeInlinedItemsDefaultClosure3x1x1x2x1x1x3(
            MobileSeriesDetailScreenMobileSeriesDetailScreenInvokeInlinedItemsDefaultClosure3x1x1x2x1x1x1, keys,
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Compose needs item keys to be unique, so keyOf must give distinct values for
            // distinct indices. The !! throws if keyOf returns null.
            items(keys.size, key = { keyOf(it)!! }, contentType = contentTypeOf) { index ->
                val season = keys[index]
                // Keyed on the season, the click handler is reused across recompositions and
                // rebuilt only when the season at this index changes.
                val onClick = remember(season) {
                    MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x2x1x1x2x1x1(season, activeSeason)
                }
                // The chip is selected only when its key equals activeSeason. For example, key "2"
                // shows "Season 2". When activeSeason is null, no chip is selected.
                SeasonChip("Season $season", season == activeSeason.value, onClick)
            }
        }
    }
}
