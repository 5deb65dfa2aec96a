/*
 * Ends a lifecycle registration: dispose, run when the disposable effect leaves composition,
 * removes the held observer so it stops receiving lifecycle events.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class TVBrowseScreenTVBrowseScreenInvokeInlinedOnDisposeClosure3x1x1(
    private val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    private val observer: androidx.lifecycle.LifecycleEventObserver,
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
