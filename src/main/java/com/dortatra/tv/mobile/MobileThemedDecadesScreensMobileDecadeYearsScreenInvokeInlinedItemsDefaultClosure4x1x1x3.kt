/*
 * Returns the content-type function's result for the list item at that index; an index out of
 * range throws.
 */
package com.dortatra.tv.mobile

class MobileThemedDecadesScreensMobileDecadeYearsScreenInvokeInlinedItemsDefaultClosure4x1x1x3(private val contentType: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
