package com.dortatra.tv.ui.screens

/** Adapts an indexed key function to a key lookup by position in [items]. */
class TVBrowseScreenTVBrowseScreenGridBodyInvokeInlinedItemsIndexedDefaultClosure9x1x1x1x2x1x1x1<T>(
    private val key: (index: Int, item: T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * Index must lie within items, or the list lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
