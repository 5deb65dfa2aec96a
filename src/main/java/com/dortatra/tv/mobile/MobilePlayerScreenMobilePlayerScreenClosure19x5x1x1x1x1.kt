/*
 * Wraps a no-argument callback, forwarding each invoke straight to confirmExitOrPop.
 */
package com.dortatra.tv.mobile

internal class MobilePlayerScreenMobilePlayerScreenClosure19x5x1x1x1x1(
    private val confirmExitOrPop: () -> Unit
) : () -> Unit {
    override fun invoke() {
        confirmExitOrPop.invoke()
    }
}
