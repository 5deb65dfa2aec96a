package com.dortatra.tv.ui.screens

import com.dortatra.tv.ui.screens.home.MovieCollection

// Maps a grid index to the content type of the item at that index.
class TVCollectionsBrowseScreenTVCollectionsBrowseScreenInvokeInlinedItemsDefaultClosure2x2x4x1x4(
    private val contentType: (MovieCollection) -> Any?,
    private val items: List<MovieCollection>,
) : (Int) -> Any? {

    override fun invoke(itemIndex: Int): Any? =
        contentType(items[itemIndex])
}
