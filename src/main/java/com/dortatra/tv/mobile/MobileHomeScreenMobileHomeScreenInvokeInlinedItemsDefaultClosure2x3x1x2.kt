package com.dortatra.tv.mobile

/** Maps an item index to the key of that item. */
class MobileHomeScreenMobileHomeScreenInvokeInlinedItemsDefaultClosure2x3x1x2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int) = key(items[i])
}
