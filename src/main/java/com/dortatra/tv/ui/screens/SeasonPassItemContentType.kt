/*
 * Looks up items[index] and returns contentType's result for that item, so callers can query by
 * position.
 */
package com.dortatra.tv.ui.screens

private class SeasonPassItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
