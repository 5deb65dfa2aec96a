/*
 * A plain no-argument callback that fires the recovery toast state on every call, for code that
 * expects a function.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.ui.player.RecoveryToastState

/** Shows the recovery toast. */
internal class MobilePlayerScreenMobilePlayerScreenReconClosure4x1x1(private val recoveryToast: RecoveryToastState) : () -> Unit {
    override fun invoke() {
        recoveryToast.fire()
    }
}
