package com.dortatra.tv.ui.screens

/**
 * @param index  The position of the item about to be requested in the
 *               list. The index is bound by the count of the items passed
 *               in [items].
 * @return An object of type [Any] that represents the content type of the
 * item at [index]
 * @see androidx.compose.foundation.lazy.LazyListScope.items
 */
class TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedItemsDefaultClosure4x6x3x1x3(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
