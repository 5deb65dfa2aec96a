package com.dortatra.tv.mobile

import com.dortatra.tv.data.XtreamCategory

/** Forwards a LazyListScope `contentType` function to the item at that index in the same
 * list. */
class MobileLiveHubScreenMobileCategoryPickerSheetInvokeInlinedItemsDefaultClosure1x1x1x1x3(
    private val contentType: (XtreamCategory) -> Any?,
    private val items: List<XtreamCategory>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
