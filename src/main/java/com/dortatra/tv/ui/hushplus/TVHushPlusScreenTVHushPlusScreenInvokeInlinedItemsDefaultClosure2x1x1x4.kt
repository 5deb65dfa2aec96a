/*
 * Renders the lazy-list item at a given index as a PillarRow built from that pillar pair.
 */
package com.dortatra.tv.ui.hushplus

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class TVHushPlusScreenTVHushPlusScreenInvokeInlinedItemsDefaultClosure2x1x1x4(
        private val pillars: List<Pair<String, String>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The pair is split into its two strings, which are passed to PillarRow in order, first
        // then second; the scope argument is not used.
        val (first, second) = pillars.get(index)
        PillarRow(first, second)
    }
}
