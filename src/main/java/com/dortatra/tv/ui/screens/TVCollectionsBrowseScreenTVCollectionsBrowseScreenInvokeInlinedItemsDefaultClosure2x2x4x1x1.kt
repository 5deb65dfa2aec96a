/*
 * Ignores its argument and returns null for every input.
 */
package com.dortatra.tv.ui.screens

object TVCollectionsBrowseScreenTVCollectionsBrowseScreenInvokeInlinedItemsDefaultClosure2x2x4x1x1 : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
