/*
 * Turns a key function that takes an index and a request into one that takes only the index.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.ContentRequestApi

class TVRequestsScreenTVRequestsScreenInvokeInlinedItemsIndexedDefaultClosure5x1x5x3x1x1(
    private val key: (Int, ContentRequestApi.Request) -> Any,
    private val items: List<ContentRequestApi.Request>,
) : (Int) -> Any {
    /**
     * An index outside the list throws before the key function runs.
     */
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
