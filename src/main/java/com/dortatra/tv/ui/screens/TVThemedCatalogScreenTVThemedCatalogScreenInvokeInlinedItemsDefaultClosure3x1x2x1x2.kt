/*
 * Turns an item-based key function into an index-based one by looking up items[index] first.
 */
package com.dortatra.tv.ui.screens

class TVThemedCatalogScreenTVThemedCatalogScreenInvokeInlinedItemsDefaultClosure3x1x2x1x2(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
