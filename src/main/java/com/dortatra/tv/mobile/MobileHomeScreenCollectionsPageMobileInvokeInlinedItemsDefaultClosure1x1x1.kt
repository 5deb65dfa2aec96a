package com.dortatra.tv.mobile

public object MobileHomeScreenCollectionsPageMobileInvokeInlinedItemsDefaultClosure1x1x1 : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? {
        // Default content type: no item has one
        return null
    }
}
