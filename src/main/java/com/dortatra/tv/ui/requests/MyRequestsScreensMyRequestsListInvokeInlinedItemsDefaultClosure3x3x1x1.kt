/*
 * Gives null for every item, so items have no content type.
 */
package com.dortatra.tv.ui.requests

// Default content type: none.
object MyRequestsScreensMyRequestsListInvokeInlinedItemsDefaultClosure3x3x1x1 : (Any?) -> Nothing? {
    public override operator fun invoke(it: Any?): Nothing? = null
}
