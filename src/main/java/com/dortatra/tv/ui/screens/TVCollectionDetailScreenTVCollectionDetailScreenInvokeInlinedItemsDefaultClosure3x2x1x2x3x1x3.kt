/*
 * Adapts a per-item grid span function to the index-based form the lazy grid asks for, passing the
 * span scope through unchanged.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class TVCollectionDetailScreenTVCollectionDetailScreenInvokeInlinedItemsDefaultClosure3x2x1x2x3x1x3(
    private val span: LazyGridItemSpanScope.(Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * The index must lie within items, or the list access throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span.invoke(scope, items[index])
}
