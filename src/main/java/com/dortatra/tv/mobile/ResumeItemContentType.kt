/*
 * Adapts a per-item content-type function to an index-based one: invoking with index i looks up
 * items[i] and returns contentType of that item.
 */
package com.dortatra.tv.mobile

private class ResumeItemContentType(
                    contentType: (Any?) -> Any?,
                    items: List<Any?>,
                ) : (Int) -> Any? {
                    private val contentType = contentType
                    private val items = items

                    override fun invoke(i: Int): Any? {
                        return contentType(items.get(i))
                    }
                }
