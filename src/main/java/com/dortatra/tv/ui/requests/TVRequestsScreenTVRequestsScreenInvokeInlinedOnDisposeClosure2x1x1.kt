/*
 * Ends a Compose disposable effect by removing the held observer from the owner's lifecycle, so it
 * stops receiving lifecycle events.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class TVRequestsScreenTVRequestsScreenInvokeInlinedOnDisposeClosure2x1x1(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Runs when the effect leaves composition or restarts with new keys.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
