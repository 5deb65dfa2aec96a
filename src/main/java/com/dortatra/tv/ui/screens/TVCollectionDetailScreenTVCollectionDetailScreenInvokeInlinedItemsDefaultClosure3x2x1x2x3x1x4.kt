/*
 * Index-based adapter for a per-item content type function: fetches items[index] and returns its
 * result unchanged.
 */
package com.dortatra.tv.ui.screens

class TVCollectionDetailScreenTVCollectionDetailScreenInvokeInlinedItemsDefaultClosure3x2x1x2x3x1x4(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
