/*
 * Turns a list index into a key by applying key to that item.
 */
package com.dortatra.tv.ui.screens

class TVMyRecordingsScreenScheduledTabContentInvokeInlinedItemsDefaultClosure2x1x2(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
