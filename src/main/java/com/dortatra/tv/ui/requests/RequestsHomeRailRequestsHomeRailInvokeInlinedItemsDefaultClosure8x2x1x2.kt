/*
 * Turns a per-request key function into a key lookup by index into a fixed request list.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.ContentRequestApi

class RequestsHomeRailRequestsHomeRailInvokeInlinedItemsDefaultClosure8x2x1x2(
    private val key: (ContentRequestApi.Request) -> Any,
    private val items: List<ContentRequestApi.Request>,
) : (Int) -> Any {
    /**
     * An index outside items throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
