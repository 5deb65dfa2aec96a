/*
 * A shared callback with no arguments that does nothing when invoked.
 */
package com.dortatra.tv.mobile

internal object MobileSettingsScreenMobileSettingsScreenClosure1x4 : () -> Unit {
    override fun invoke() {}
}
