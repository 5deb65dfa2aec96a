/*
 * Maps a list index to the content type of the request at that index, which may be null.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.ContentRequestApi

class RequestsHomeRailRequestsHomeRailInvokeInlinedItemsDefaultClosure8x2x1x3(
    private val contentType: (ContentRequestApi.Request) -> Any?,
    private val items: List<ContentRequestApi.Request>,
) : (Int) -> Any? {
    /**
     * An out-of-range index throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
