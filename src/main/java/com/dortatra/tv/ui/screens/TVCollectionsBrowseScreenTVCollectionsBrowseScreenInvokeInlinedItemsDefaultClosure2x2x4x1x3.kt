package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.dortatra.tv.ui.screens.home.MovieCollection

// Maps a grid index to the span of the item at that index.
class TVCollectionsBrowseScreenTVCollectionsBrowseScreenInvokeInlinedItemsDefaultClosure2x2x4x1x3(
    private val span: (LazyGridItemSpanScope, MovieCollection) -> GridItemSpan,
    private val items: List<MovieCollection>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    override fun invoke(self: LazyGridItemSpanScope, itemIndex: Int): GridItemSpan =
        span(self, items[itemIndex])
}
