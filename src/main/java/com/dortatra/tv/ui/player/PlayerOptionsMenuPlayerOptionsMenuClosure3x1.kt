/*
 * Supplies a single shared zero-argument callback that does nothing when invoked.
 */
package com.dortatra.tv.ui.player

internal object PlayerOptionsMenuPlayerOptionsMenuClosure3x1 : () -> Unit {
    override fun invoke() {
        // No-op.
    }
}
