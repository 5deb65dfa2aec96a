/*
 * Turns a per-item key function into an index-based one that returns the key of items[i].
 */
package com.dortatra.tv.mobile

private class StreamingItemKey(
                key: (Any?) -> Any?,
                items: List<Any?>,
            ) : (Int) -> Any? {
                private val key = key
                private val items = items

                override fun invoke(i: Int): Any? {
                    return key(items.get(i))
                }
            }
