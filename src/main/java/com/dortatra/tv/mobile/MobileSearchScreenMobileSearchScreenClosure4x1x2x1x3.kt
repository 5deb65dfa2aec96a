/*
 * Supplies the lazy-list item for the "Series" filter chip, counting the cards in seriesDelegate.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.dortatra.tv.data.MediaCard

/**
 * Selected only while filterDelegate holds "series"; remember reuses one click lambda that sets it
 * across recompositions.
 */
internal fun MobileSearchScreenMobileSearchScreenClosure4x1x2x1x3(
    seriesDelegate: MutableState<List<MediaCard>>,
    filterDelegate: MutableState<String>
): @Composable LazyItemScope.() -> Unit = {
    FilterChip("Series", seriesDelegate.value.size, filterDelegate.value == "series", remember { { filterDelegate.value = "series" } })
}
