/*
 * Resolves a grid index to a content type by applying contentType to items[index], passing null
 * results through unchanged.
 */
package com.dortatra.tv.ui.screens

class TVYearMoviesScreenTVYearMoviesScreenInvokeInlinedItemsDefaultClosure7x1x3x1x4(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items.get(index))
}
