package com.dortatra.tv.mobile

/** Maps an item index to the key of the item at that index. */
class MobileMyRecordingsScreenMobilePassesTabInvokeInlinedItemsDefaultClosure3x1x2(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
