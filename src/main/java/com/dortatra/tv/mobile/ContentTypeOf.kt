/*
 * Adapts a per-card content-type function into the index-based form a lazy list calls, looking the
 * card up in items.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

class ContentTypeOf(
    private val contentType: (MediaCard) -> Any?,
    private val items: List<MediaCard>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
