/*
 * Adapts a per-pillar key function into the index-based form that a lazy list asks for.
 */
package com.dortatra.tv.ui.hushplus

class TVHushPlusScreenTVHushPlusScreenInvokeInlinedItemsDefaultClosure2x1x1x2(
        private val key: (Pair<String, String>) -> Any,
        private val pillars: List<Pair<String, String>>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Example: index 2 looks up pillars[2] and returns key(pillars[2]); an index outside the
        // list throws IndexOutOfBoundsException.
        return key.invoke(pillars.get(index))
    }
}
