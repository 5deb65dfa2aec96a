/*
 * Applies the key function to the item at the given index; an index outside the list throws.
 */
package com.dortatra.tv.ui.requests

class TmdbPickerPhaseTmdbPickerPhaseInvokeInlinedItemsDefaultClosure5x2x4x1x2(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
