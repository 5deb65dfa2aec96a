/*
 * Adapts a per-item span lambda to the index-based form that LazyGridItemSpanScope callers use.
 * The index picks the element of items, and span then runs as an extension on the given scope.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class TVYearMoviesScreenTVYearMoviesScreenInvokeInlinedItemsDefaultClosure7x1x3x1x3(
    private val span: (LazyGridItemSpanScope.(Any?) -> GridItemSpan),
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * For example, index 2 yields scope.span(items[2]).
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        scope.span(items[index])
}
