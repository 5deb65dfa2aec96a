/*
 * Tears down a Compose disposable effect: detaches a lifecycle observer, then releases and clears
 * the shared preview ExoPlayer.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

class TVLiveBrowseScreenTVLiveBrowseScreenInvokeInlinedOnDisposeClosure9x1x1(
    private val previewLifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val disposableScope: DisposableEffectScope,
    private val previewPlayerDelegate: MutableState<ExoPlayer?>,
) : DisposableEffectResult {
    override fun dispose() {
        // Removing the observer first stops lifecycle events from reaching it while the player is
        // being released.
        previewLifecycleOwner.lifecycle.removeObserver(observer)
        // Failures while releasing the preview player are ignored
        runCatching { previewPlayerDelegate.value?.release() }
        // This runs even if release threw, so later readers of this state never get a released
        // player.
        previewPlayerDelegate.value = null
    }
}
