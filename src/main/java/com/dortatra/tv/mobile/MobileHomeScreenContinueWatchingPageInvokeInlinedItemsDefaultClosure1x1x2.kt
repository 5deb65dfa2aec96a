/*
 * Maps a list index to the non-null key of the item at that position; an out-of-range index
 * throws.
 */
package com.dortatra.tv.mobile

public class MobileHomeScreenContinueWatchingPageInvokeInlinedItemsDefaultClosure1x1x2<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
