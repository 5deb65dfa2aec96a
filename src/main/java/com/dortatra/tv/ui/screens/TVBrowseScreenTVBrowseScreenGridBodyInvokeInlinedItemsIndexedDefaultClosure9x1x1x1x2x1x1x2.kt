/*
 * Turns a span function that takes a card into the (scope, index) form a lazy grid expects,
 * fetching the card from the captured list by index.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.dortatra.tv.data.MediaCard

class TVBrowseScreenTVBrowseScreenGridBodyInvokeInlinedItemsIndexedDefaultClosure9x1x1x1x2x1x1x2(
    private val span: (LazyGridItemSpanScope, Int, MediaCard) -> GridItemSpan,
    private val items: List<MediaCard>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        i: Int
    ): GridItemSpan = span(scope, i, items[i])
}
