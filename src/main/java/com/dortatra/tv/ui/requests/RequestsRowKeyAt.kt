/*
 * Adapts a per-item key function to take a list position.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.ContentRequestApi

private class RequestsRowKeyAt(
    private val key: (i: Any?) -> Any,
    private val items: List<ContentRequestApi.Request>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any {
        // Out-of-range indexes throw.
        return key.invoke(items[index])
    }
}
