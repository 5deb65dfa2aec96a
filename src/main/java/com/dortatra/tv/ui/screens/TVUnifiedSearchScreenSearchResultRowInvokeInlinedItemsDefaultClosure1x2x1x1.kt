/*
 * Content-type function that ignores its item and always returns null.
 */
package com.dortatra.tv.ui.screens

object TVUnifiedSearchScreenSearchResultRowInvokeInlinedItemsDefaultClosure1x2x1x1 : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
