/*
 * Returns null for every item, so list items get no content type.
 */
package com.dortatra.tv.mobile

// Default content type: none.
object MobileLiveHubScreenMobileLiveHubScreenInvokeInlinedItemsDefaultClosure10x2x1x1 : Function1<kotlin.Any?, Nothing?> {
    override fun invoke(item: kotlin.Any?): Nothing? {
        return null
    }
}
