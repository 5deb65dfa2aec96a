/*
 * Ignores its argument and returns null for every item it is given.
 */
package com.dortatra.tv.ui.screens

object TVThemedCatalogScreenTVThemedCatalogScreenInvokeInlinedItemsDefaultClosure3x1x2x1x1 : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
