/*
 * Adapts a span function that takes a match into the grid's span callback, which takes an index.
 * It looks up the match at that index in the held list and passes it on with the scope.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.dortatra.tv.data.ThemedLibraryMatch

class TVThemedDetailScreenTVThemedDetailScreenInvokeInlinedItemsDefaultClosure7x1x3x1x3(private val span: (LazyGridItemSpanScope, ThemedLibraryMatch) -> GridItemSpan, private val items: List<ThemedLibraryMatch>) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * An index outside the items list throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
