/*
 * Handles a tap by setting showRequestModal to true, so composables reading that state recompose
 * with the modal flag on.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x5x1x1x1(private val showRequestModal: MutableState<Boolean>) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        showRequestModal.value = true
    }
}
