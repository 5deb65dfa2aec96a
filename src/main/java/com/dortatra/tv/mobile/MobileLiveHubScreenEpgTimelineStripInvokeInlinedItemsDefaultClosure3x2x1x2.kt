package com.dortatra.tv.mobile

import com.dortatra.tv.data.EpgProgram

/**
 * Forwards a LazyRow's `key` to the item at that index.
 */
class MobileLiveHubScreenEpgTimelineStripInvokeInlinedItemsDefaultClosure3x2x1x2(
    private val key: (EpgProgram) -> Any,
    private val items: List<EpgProgram>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
