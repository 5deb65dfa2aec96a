/*
 * No-argument callback that sets the shared gcoreConnected Compose state to true whenever invoked.
 */
package com.dortatra.tv.ui.boot

import androidx.compose.runtime.MutableState

internal class BootRefreshScreenBootRefreshScreenLiteClosure1x1x3(
    private val gcoreConnected: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        gcoreConnected.value = true
    }
}
