/*
 * Key function that ignores its item and always returns null.
 */
package com.dortatra.tv.mobile

private object ResumeNullKey : (Any?) -> Nothing? {
                override fun invoke(item: Any?): Nothing? = null
            }
