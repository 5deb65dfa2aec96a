/*
 * Adapts a per-item content-type function to take a list position.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.ContentRequestApi

private class RequestsRowContentTypeAt(
    private val contentType: (i: Any?) -> Any?,
    private val items: List<ContentRequestApi.Request>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items throws.
        return contentType.invoke(items[index])
    }
}
