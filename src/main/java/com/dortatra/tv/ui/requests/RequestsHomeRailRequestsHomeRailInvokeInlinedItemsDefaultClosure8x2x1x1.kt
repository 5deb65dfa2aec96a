/*
 * Supplies the content-type function for rail items, returning null for every request it receives.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.ContentRequestApi

/** Default content type: none. */
object RequestsHomeRailRequestsHomeRailInvokeInlinedItemsDefaultClosure8x2x1x1 : (ContentRequestApi.Request) -> Any? {
    override fun invoke(item: ContentRequestApi.Request): Any? = null
}
