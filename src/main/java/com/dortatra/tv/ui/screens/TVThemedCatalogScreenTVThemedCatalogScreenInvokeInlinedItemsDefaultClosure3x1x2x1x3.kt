/*
 * Adapts an item-based grid span function to the index-based form that lazy grids call, fetching
 * the item at index and passing it on with the span scope.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class TVThemedCatalogScreenTVThemedCatalogScreenInvokeInlinedItemsDefaultClosure3x1x2x1x3(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<*>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * An index outside items throws before span is called.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) = span(scope, items[index])
}
