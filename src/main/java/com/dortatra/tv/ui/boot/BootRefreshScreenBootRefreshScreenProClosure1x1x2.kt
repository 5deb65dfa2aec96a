/*
 * String callback that stores each value it receives into the shared stepLabel Compose state.
 */
package com.dortatra.tv.ui.boot

import androidx.compose.runtime.MutableState

internal class BootRefreshScreenBootRefreshScreenProClosure1x1x2(
    private val stepLabel: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        stepLabel.value = value
    }
}
