/*
 * Returns a callback that sets the shared showRequestModalDelegate flag to true when invoked.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState

internal fun MobileSearchScreenMobileSearchScreenClosure4x1x3x1x1x1x1x1(showRequestModalDelegate: MutableState<Boolean>): () -> Unit = {
    showRequestModalDelegate.value = true
}
