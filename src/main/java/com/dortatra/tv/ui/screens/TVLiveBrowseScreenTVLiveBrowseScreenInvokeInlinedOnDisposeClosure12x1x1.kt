/*
 * When disposed, cancels the Job of the given coroutine scope, which stops the coroutines running
 * in it. A scope whose context has no Job is left as it is.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.DisposableEffectResult

import kotlinx.coroutines.Job

class TVLiveBrowseScreenTVLiveBrowseScreenInvokeInlinedOnDisposeClosure12x1x1(
    private val scope: kotlinx.coroutines.CoroutineScope,
) : DisposableEffectResult {
    override fun dispose() {
        unit@ run {
            val job = this.scope.coroutineContext[Job]
            job?.cancel()
        }
    }
}
