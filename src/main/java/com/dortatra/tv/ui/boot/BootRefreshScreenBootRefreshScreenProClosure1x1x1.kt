/*
 * Float callback that copies each value it receives into the shared progress Compose state.
 */
package com.dortatra.tv.ui.boot

import androidx.compose.runtime.MutableState

internal class BootRefreshScreenBootRefreshScreenProClosure1x1x1(
    private val progress: MutableState<Float>,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        progress.value = value
    }
}
