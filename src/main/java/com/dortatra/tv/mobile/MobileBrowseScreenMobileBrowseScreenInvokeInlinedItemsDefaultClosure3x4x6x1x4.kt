package com.dortatra.tv.mobile

// Resolves the content type of the item at the given index.
public class MobileBrowseScreenMobileBrowseScreenInvokeInlinedItemsDefaultClosure3x4x6x1x4(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
