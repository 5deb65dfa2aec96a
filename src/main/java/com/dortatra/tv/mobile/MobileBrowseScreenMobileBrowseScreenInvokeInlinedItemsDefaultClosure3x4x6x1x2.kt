/*
 * Adapts a per-card key function to a per-index lookup into the items list.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

class MobileBrowseScreenMobileBrowseScreenInvokeInlinedItemsDefaultClosure3x4x6x1x2(
    internal val key: (MediaCard) -> Any,
    internal val items: List<MediaCard>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
