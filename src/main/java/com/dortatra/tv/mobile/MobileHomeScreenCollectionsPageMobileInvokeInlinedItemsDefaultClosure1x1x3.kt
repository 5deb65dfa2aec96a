/*
 * Maps a list index to a per-item value by reading items[index] and applying contentType; an
 * out-of-range index throws.
 */
package com.dortatra.tv.mobile

public class MobileHomeScreenCollectionsPageMobileInvokeInlinedItemsDefaultClosure1x1x3<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
