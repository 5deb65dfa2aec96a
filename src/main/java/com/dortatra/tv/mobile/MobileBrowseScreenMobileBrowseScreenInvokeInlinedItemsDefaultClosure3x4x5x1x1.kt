/*
 * Function that returns null for every item it is given.
 */
package com.dortatra.tv.mobile

object MobileBrowseScreenMobileBrowseScreenInvokeInlinedItemsDefaultClosure3x4x5x1x1 : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
