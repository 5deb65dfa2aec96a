package com.dortatra.tv.mobile

/** Maps an item index to the content type of the item at that index. */
class MobileMyRecordingsScreenMobilePassesTabInvokeInlinedItemsDefaultClosure3x1x3(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
