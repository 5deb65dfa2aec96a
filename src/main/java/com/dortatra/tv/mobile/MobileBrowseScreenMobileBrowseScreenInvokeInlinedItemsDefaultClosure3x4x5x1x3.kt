/*
 * Adapts a per-card content type function to a per-index lookup into the items list.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

class MobileBrowseScreenMobileBrowseScreenInvokeInlinedItemsDefaultClosure3x4x5x1x3(
    internal val contentType: (MediaCard) -> Any?,
    internal val items: List<MediaCard>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
