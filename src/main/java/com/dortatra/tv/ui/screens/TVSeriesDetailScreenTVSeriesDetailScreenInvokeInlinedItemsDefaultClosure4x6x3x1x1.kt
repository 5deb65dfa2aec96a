package com.dortatra.tv.ui.screens

// Default content type: none for every item.
object TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedItemsDefaultClosure4x6x3x1x1 : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Nothing? = null
}
