package com.dortatra.tv.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

// Horizontal row of season chips; tapping a chip makes that season the active one.
internal class MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x2(
    private val xtreamSeasonKeys: MutableState<List<String>>,
    private val activeSeason: MutableState<String?>,
) : Lambda<Unit>(3), Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-448123031, changed, -1, "com.dortatra.tv.mobile.MobileSeriesDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileSeriesDetailScreen.kt:219)")
            }
            val padding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp)
            val arrangement: Arrangement.Horizontal = Arrangement.spacedBy(8.dp)
            composer.startReplaceGroup(-514324034)
            val seasonKeys: MutableState<List<String>> = xtreamSeasonKeys
            val selectedSeason: MutableState<String?> = activeSeason
            var rememberedContent: Any? = composer.rememberedValue()
            if (rememberedContent === Composer.Empty) {
                rememberedContent = { lazyRow: LazyListScope ->
                    val keys: List<String> = seasonKeys.value
                    val keyFunction = MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x2x1x1x1
                    val contentTypeFunction = MobileSeriesDetailScreenMobileSeriesDetailScreenInvokeInlinedItemsDefaultClosure3x1x1x2x1x1x1
                    lazyRow.items(
                        keys.size,
                        MobileSeriesDetailScreenMobileSeriesDetailScreenInvokeInlinedItemsDefaultClosure3x1x1x2x1x1x2(keyFunction, keys),
                        MobileSeriesDetailScreenMobileSeriesDetailScreenInvokeInlinedItemsDefaultClosure3x1x1x2x1x1x3(contentTypeFunction, keys),
                        composableLambdaInstance(-632812321, true, { itemScope: LazyItemScope, index: Int, itemComposer: Composer, itemChanged: Int ->
                            sourceInformation(itemComposer, "C152@7074L22:LazyDsl.kt#428nma")
                            var dirty: Int = itemChanged
                            if ((itemChanged and 6) == 0) {
                                dirty = dirty or if (itemComposer.changed(itemScope)) 4 else 2
                            }
                            if ((itemChanged and 48) == 0) {
                                dirty = dirty or if (itemComposer.changed(index)) 32 else 16
                            }
                            if ((dirty and 147) == 146 && itemComposer.skipping) {
                                itemComposer.skipToGroupEnd()
                            } else {
                                if (isTraceInProgress()) {
                                    traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
                                }
                                val season: String = keys[index]
                                itemComposer.startReplaceGroup(1925071243)
                                val label: String = "Season $season"
                                val isSelected: Boolean = season == selectedSeason.value
                                itemComposer.startReplaceGroup(-214990016)
                                val seasonChanged: Boolean = itemComposer.changed(season)
                                var value: Any? = itemComposer.rememberedValue()
                                if (seasonChanged || value === Composer.Empty) {
                                    value = MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x2x1x1x2x1x1(season, selectedSeason)
                                    itemComposer.updateRememberedValue(value)
                                }
                                @Suppress("UNCHECKED_CAST")
                                val onClick: () -> Unit = value as () -> Unit
                                itemComposer.endReplaceGroup()
                                SeasonChip(label, isSelected, onClick, itemComposer, 0)
                                itemComposer.endReplaceGroup()
                                if (isTraceInProgress()) {
                                    traceEventEnd()
                                }
                            }
                        }) as Function4<LazyItemScope, Int, Composer, Int, Unit>
                    )
                }
                composer.updateRememberedValue(rememberedContent)
            }
            @Suppress("UNCHECKED_CAST")
            val content: (LazyListScope) -> Unit = rememberedContent as (LazyListScope) -> Unit
            composer.endReplaceGroup()
            LazyRow(null, null, padding, false, arrangement, null, null, false, content, composer, 100688256, 235)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
