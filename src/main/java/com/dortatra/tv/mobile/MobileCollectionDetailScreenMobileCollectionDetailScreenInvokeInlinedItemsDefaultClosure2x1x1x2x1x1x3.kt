package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Adapts a per-item span function to the index-based form used by the grid. */
class MobileCollectionDetailScreenMobileCollectionDetailScreenInvokeInlinedItemsDefaultClosure2x1x1x2x1x1x3(
    private val span: LazyGridItemSpanScope.(MobileCollectionDetailScreenEntry) -> GridItemSpan,
    private val items: List<MobileCollectionDetailScreenEntry>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
