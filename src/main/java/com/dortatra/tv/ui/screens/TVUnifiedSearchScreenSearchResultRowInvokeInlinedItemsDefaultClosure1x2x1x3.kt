/*
 * Maps a list index to a content type by looking up the item and passing it to contentType, whose
 * result may be null.
 */
package com.dortatra.tv.ui.screens

class TVUnifiedSearchScreenSearchResultRowInvokeInlinedItemsDefaultClosure1x2x1x3(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException.
        val item = this@TVUnifiedSearchScreenSearchResultRowInvokeInlinedItemsDefaultClosure1x2x1x3.items.get(index)
        return this@TVUnifiedSearchScreenSearchResultRowInvokeInlinedItemsDefaultClosure1x2x1x3.contentType.invoke(item)
    }
}
