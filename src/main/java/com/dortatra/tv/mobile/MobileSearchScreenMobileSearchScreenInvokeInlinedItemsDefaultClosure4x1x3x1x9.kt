/*
 * Function object that ignores its argument and returns null for every input.
 */
package com.dortatra.tv.mobile

object MobileSearchScreenMobileSearchScreenInvokeInlinedItemsDefaultClosure4x1x3x1x9 : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
