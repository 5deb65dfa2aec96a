package com.dortatra.tv.mobile

public object MobileHomeScreenContinueWatchingPageInvokeInlinedItemsDefaultClosure1x1x1 : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? {
        // Default content type: no item has one
        return null
    }
}
