/*
 * Cleanup result for a lifecycle-observing effect: when the effect leaves composition, it removes
 * the observer from the owner's lifecycle, so lifecycle events stop reaching that observer.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class MobileHomeScreenMobileHomeScreenInvokeInlinedOnDisposeClosure1x1x1(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
