package com.dortatra.tv.mobile

/** Default content type for list items: none. */
object MobileMyRecordingsScreenMobilePassesTabInvokeInlinedItemsDefaultClosure3x1x1 : (Any?) -> Nothing? {
    override fun invoke(o: Any?): Nothing? = null
}
