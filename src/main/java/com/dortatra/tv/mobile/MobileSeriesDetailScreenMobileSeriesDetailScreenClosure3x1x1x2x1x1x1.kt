/*
 * Returns the given string unchanged, acting as an identity function.
 */
package com.dortatra.tv.mobile

internal object MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x2x1x1x1 : Function1<String, Any> {
    override fun invoke(it: String): Any = it
}
