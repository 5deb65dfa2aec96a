/*
 * Supplies a no-argument callback whose invoke does nothing and returns Unit.
 */
package com.dortatra.tv.mobile

internal object MobilePlayerScreenMobileAreYouDoneOverlayClosure4x2 : () -> Unit {
    override fun invoke() {}
}
