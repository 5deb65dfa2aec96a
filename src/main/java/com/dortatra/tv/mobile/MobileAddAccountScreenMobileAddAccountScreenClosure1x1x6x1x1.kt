/*
 * A no-argument function object that toggles a Compose boolean state shared with its caller.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState

// Flips whether the password is shown.
internal class MobileAddAccountScreenMobileAddAccountScreenClosure1x1x6x1x1(
    private val showPasswordState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Each call inverts the current value, so two calls restore it.
        showPasswordState.value = !showPasswordState.value
    }
}
