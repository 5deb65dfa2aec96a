/*
 * Lets an item-based contentType function answer index-based calls by looking up items[index]
 * first.
 */
package com.dortatra.tv.ui.screens

class TVThemedCatalogScreenTVThemedCatalogScreenInvokeInlinedItemsDefaultClosure3x1x2x1x4(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
