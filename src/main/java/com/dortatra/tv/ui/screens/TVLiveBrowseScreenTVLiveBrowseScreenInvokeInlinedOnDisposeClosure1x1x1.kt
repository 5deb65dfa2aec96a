/*
 * When disposed, removes the observer from the owner's lifecycle, so it gets no more events after
 * the effect leaves composition.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.DisposableEffectResult

class TVLiveBrowseScreenTVLiveBrowseScreenInvokeInlinedOnDisposeClosure1x1x1(
    private val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    private val observer: androidx.lifecycle.LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        unit@ run {
            this.lifecycleOwner.lifecycle.removeObserver(this.observer)
        }
    }
}
