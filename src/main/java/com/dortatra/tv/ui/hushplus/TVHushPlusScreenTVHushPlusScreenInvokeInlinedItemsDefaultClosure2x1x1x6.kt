/*
 * Adapts the add-on key function into an index-based key for a lazy list.
 */
package com.dortatra.tv.ui.hushplus

class TVHushPlusScreenTVHushPlusScreenInvokeInlinedItemsDefaultClosure2x1x1x6(
        private val key: (HushAddon) -> Any,
        private val addons: List<HushAddon>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // The index must lie within addons, or get throws.
        return key.invoke(addons.get(index))
    }
}
