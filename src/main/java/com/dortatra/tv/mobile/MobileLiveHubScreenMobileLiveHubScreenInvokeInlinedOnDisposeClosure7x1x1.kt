/*
 * Serves as the cleanup result of a Compose DisposableEffect, so Compose calls dispose when the
 * effect leaves composition or restarts.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

// Detaches the lifecycle observer, releases the player and clears it from the state.
class MobileLiveHubScreenMobileLiveHubScreenInvokeInlinedOnDisposeClosure7x1x1(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val scope: DisposableEffectScope,
    private val playerDelegate: MutableState<ExoPlayer?>,
) : DisposableEffectResult {
    override fun dispose() {
        // Unregistering first means no later lifecycle event reaches the observer.
        lifecycleOwner.lifecycle.removeObserver(observer)
        // runCatching swallows any exception from release, so the state is still cleared on the
        // next line; a null player skips release.
        runCatching { playerDelegate.value?.release() }
        playerDelegate.value = null
    }
}
