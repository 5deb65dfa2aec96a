package com.dortatra.tv.mobile

import com.dortatra.tv.data.EpgProgram

/** Forwards a LazyRow's `contentType` to the item at that index. */
class MobileLiveHubScreenEpgTimelineStripInvokeInlinedItemsDefaultClosure3x2x1x3(
    private val contentType: (EpgProgram) -> Any?,
    private val items: List<EpgProgram>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
