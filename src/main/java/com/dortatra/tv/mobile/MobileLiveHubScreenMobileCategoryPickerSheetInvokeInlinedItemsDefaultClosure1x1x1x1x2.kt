package com.dortatra.tv.mobile

import com.dortatra.tv.data.XtreamCategory

/**
 * Forwards a LazyListScope `key` function to the item at that index in the same list.
 */
class MobileLiveHubScreenMobileCategoryPickerSheetInvokeInlinedItemsDefaultClosure1x1x1x1x2(
    private val key: (XtreamCategory) -> Any,
    private val items: List<XtreamCategory>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
