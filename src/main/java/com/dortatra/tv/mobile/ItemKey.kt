/*
 * Turns a per-card key function into a key lookup by index over a fixed card list.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

class ItemKey(
    private val key: (MediaCard) -> Any,
    private val items: List<MediaCard>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
