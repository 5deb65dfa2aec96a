/*
 * Ignores its argument and returns null for every item passed in.
 */
package com.dortatra.tv.mobile

/** Default content type: none. */
object MobileThemedDecadesScreensMobileDecadeYearsScreenInvokeInlinedItemsDefaultClosure4x1x1x1 : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
