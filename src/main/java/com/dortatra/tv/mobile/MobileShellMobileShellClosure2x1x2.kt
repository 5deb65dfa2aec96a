/*
 * A shared callback with no arguments that does nothing when invoked.
 */
package com.dortatra.tv.mobile

internal object MobileShellMobileShellClosure2x1x2 : () -> Unit {
    override fun invoke() {}
}
