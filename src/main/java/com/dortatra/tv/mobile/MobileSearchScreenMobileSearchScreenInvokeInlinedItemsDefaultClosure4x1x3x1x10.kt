package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

// Maps a list index to the key of the item at that index.
class MobileSearchScreenMobileSearchScreenInvokeInlinedItemsDefaultClosure4x1x3x1x10(
    private val key  : (MediaCard) -> Any,
    private val items: List<MediaCard>,
) : Function1<Int, Any> {
    /**
     * Index must be below items.size; otherwise the list lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
