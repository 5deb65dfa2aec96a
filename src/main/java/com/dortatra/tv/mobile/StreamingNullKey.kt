/*
 * Returns null for every item, whatever is passed in.
 */
package com.dortatra.tv.mobile

private object StreamingNullKey : (Any?) -> Nothing? {
                override fun invoke(item: Any?): Nothing? = null
            }
