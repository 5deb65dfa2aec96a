/*
 * Turns a per-item key function into an index-based one by looking up items[index] first.
 */
package com.dortatra.tv.ui.screens

class TVCollectionDetailScreenTVCollectionDetailScreenInvokeInlinedItemsDefaultClosure3x2x1x2x3x1x2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
