/*
 * Ties a lifecycle observer to a Compose disposable effect, so that disposing the effect detaches
 * it from the owner's lifecycle.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Only removes the observer; registering it is left to the caller.
     */
    override fun dispose() { owner.lifecycle.removeObserver(observer) }
}
