package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.ContentRequestApi

/** Content type for an indexed item: always null. */
class TVRequestsScreenTVRequestsScreenInvokeInlinedItemsIndexedDefaultClosure5x1x5x3x1x2(
    private val items: List<ContentRequestApi.Request>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
