/*
 * Maps a list index to an item key by looking up the item in items and passing it to the supplied
 * key function.
 */
package com.dortatra.tv.ui.screens

class TVUnifiedSearchScreenSearchResultRowInvokeInlinedItemsDefaultClosure1x2x1x2(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // An index outside items throws IndexOutOfBoundsException.
        val item = this@TVUnifiedSearchScreenSearchResultRowInvokeInlinedItemsDefaultClosure1x2x1x2.items.get(index)
        return this@TVUnifiedSearchScreenSearchResultRowInvokeInlinedItemsDefaultClosure1x2x1x2.key.invoke(item)
    }
}
