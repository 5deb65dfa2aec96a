package com.dortatra.tv.mobile

/** Maps an item index to the content type of that item. */
class MobileHomeScreenMobileHomeScreenInvokeInlinedItemsDefaultClosure2x3x1x3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int) = contentType(items[i])
}
