/*
 * Supplies the lazy-list item for the "All" filter chip over a shared filter string.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Clicking writes "all" to filterDelegate, which marks this chip selected.
 */
internal fun MobileSearchScreenMobileSearchScreenClosure4x1x2x1x1(
    totalAll: Int,
    filterDelegate: MutableState<String>
): @Composable LazyItemScope.() -> Unit = {
    FilterChip("All", totalAll, filterDelegate.value == "all", remember { { filterDelegate.value = "all" } })
}
