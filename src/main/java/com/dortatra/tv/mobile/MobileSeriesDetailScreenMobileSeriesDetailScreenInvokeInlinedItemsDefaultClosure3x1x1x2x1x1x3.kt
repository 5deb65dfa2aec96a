/*
 * Maps an index to contentType(items[index]); an index outside the list fails in the list lookup.
 */
package com.dortatra.tv.mobile

class MobileSeriesDetailScreenMobileSeriesDetailScreenInvokeInlinedItemsDefaultClosure3x1x1x2x1x1x3(
    private val contentType: Function1<Any, Any?>,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
