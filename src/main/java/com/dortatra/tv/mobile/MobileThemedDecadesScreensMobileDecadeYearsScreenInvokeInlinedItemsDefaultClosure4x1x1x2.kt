/*
 * Returns the key function's result for the list item at the given index.
 */
package com.dortatra.tv.mobile

class MobileThemedDecadesScreensMobileDecadeYearsScreenInvokeInlinedItemsDefaultClosure4x1x1x2(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
