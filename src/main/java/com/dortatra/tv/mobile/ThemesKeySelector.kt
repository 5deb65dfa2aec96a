/*
 * Turns an item-based key function into an index-based one by applying key to items[index].
 */
package com.dortatra.tv.mobile

class ThemesKeySelector(private val key: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
