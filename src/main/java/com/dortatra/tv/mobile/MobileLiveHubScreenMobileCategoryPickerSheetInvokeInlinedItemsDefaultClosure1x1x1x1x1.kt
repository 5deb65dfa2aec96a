package com.dortatra.tv.mobile

/**
 * The default `contentType = { null }` lambda of the category list in [MobileCategoryPickerSheet].
 */
object MobileLiveHubScreenMobileCategoryPickerSheetInvokeInlinedItemsDefaultClosure1x1x1x1x1 : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
