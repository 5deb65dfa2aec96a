/*
 * Gives every item the same null content type, whatever it holds.
 */
package com.dortatra.tv.mobile

/** Default content type: none. */
object MobileHomeScreenMobileHomeScreenInvokeInlinedItemsDefaultClosure2x3x1x1 : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so null items also yield null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
