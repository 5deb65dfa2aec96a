/*
 * Adapts a per-pillar content-type function into an index-based one for a lazy list.
 */
package com.dortatra.tv.ui.hushplus

class TVHushPlusScreenTVHushPlusScreenInvokeInlinedItemsDefaultClosure2x1x1x3(
        private val contentType: (Pair<String, String>) -> Any?,
        private val pillars: List<Pair<String, String>>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // A null result from contentType is passed through unchanged.
        return contentType.invoke(pillars.get(index))
    }
}
