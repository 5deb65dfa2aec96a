/*
 * Looks up items[index] and returns key's result for it, which must be non-null, so callers can
 * query by position.
 */
package com.dortatra.tv.ui.screens

private class SeasonPassItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
