/*
 * Ignores its argument and returns null for every value passed.
 */
package com.dortatra.tv.mobile

object MobileSeriesDetailScreenMobileSeriesDetailScreenInvokeInlinedItemsDefaultClosure3x1x1x2x1x1x1 : Function1<Any, Any?> {
    override fun invoke(it: Any): Any? = null
}
