/*
 * Composable that draws a LIVE section header whose count is the size of the list held in a shared
 * mutable state.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Header item shown above the live search results.
internal class MobileSearchScreenMobileSearchScreenClosure4x1x3x1x8(
    private val live       : androidx.compose.runtime.MutableState<List<com.dortatra.tv.data.MediaCard>>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Reading live.value during composition makes this header recompose whenever a new list is
        // assigned to the state.
        SectionHeader("LIVE", live.value.size)
    }
}
