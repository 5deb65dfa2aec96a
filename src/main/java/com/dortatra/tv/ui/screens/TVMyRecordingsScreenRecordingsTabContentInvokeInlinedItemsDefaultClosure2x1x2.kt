/*
 * Maps a list index to the key of the item at that index.
 */
package com.dortatra.tv.ui.screens

class TVMyRecordingsScreenRecordingsTabContentInvokeInlinedItemsDefaultClosure2x1x2(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // An index outside items throws IndexOutOfBoundsException.
        return key(items[index])
    }
}
