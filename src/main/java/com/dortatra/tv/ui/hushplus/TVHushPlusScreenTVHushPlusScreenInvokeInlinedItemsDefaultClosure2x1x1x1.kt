/*
 * Default content-type function that returns null for any item it receives.
 */
package com.dortatra.tv.ui.hushplus

object TVHushPlusScreenTVHushPlusScreenInvokeInlinedItemsDefaultClosure2x1x1x1 : (Any?) -> Any? {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
