package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Item content of the season row: one SeasonTab per season number.
class TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedItemsDefaultClosure4x6x3x1x4(
    private val items: List<Int>,
    private val selectedSeasonNum: MutableState<Int?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changedFlags: Int
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = changedFlags
        if ((changedFlags and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changedFlags
        }
        if ((changedFlags and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            val num = items.get(index)
            composer.startReplaceGroup(1473246734)
            val selected = selectedSeasonNum.value
            val isSelected = selected != null && selected == num
            composer.startReplaceGroup(1017360222)
            val changed = composer.changed(num)
            var onClick = composer.rememberedValue()
            if (changed || onClick === Composer.Empty) {
                onClick = SelectSeasonAction(num, selectedSeasonNum)
                composer.updateRememberedValue(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            val function = onClick as Function0<Unit>
            composer.endReplaceGroup()
            SeasonTab(num, isSelected, function, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
