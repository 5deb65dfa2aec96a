/*
 * Ignores its argument and always returns null as the content type.
 */
package com.dortatra.tv.mobile

object YearsNullContentType : Function1<Any?, Any?> {
    override fun invoke(it: Any?,): Any? = null
}
