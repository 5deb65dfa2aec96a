/*
 * Serves as the DisposableEffect cleanup result: dispose detaches the observer from the owner's
 * lifecycle, so it must be given the same owner and observer instance that were registered.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Removes the lifecycle observer when the effect leaves the composition. */
class HomeContinueWatchingSectionRememberContinueEntriesInvokeInlinedOnDisposeClosure1x1x1(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
