/*
 * Adapts a per-add-on content-type function into an index-based one, passing null through
 * unchanged.
 */
package com.dortatra.tv.ui.hushplus

class TVHushPlusScreenTVHushPlusScreenInvokeInlinedItemsDefaultClosure2x1x1x7(
        private val contentType: (HushAddon) -> Any?,
        private val addons: List<HushAddon>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(addons.get(index))
    }
}
