/*
 * Removes the listener from the player when the disposable effect is disposed; it must be the same
 * instance that was added, or removal does nothing.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class MobilePlayerScreenMobilePlayerScreenInvokeInlinedOnDisposeClosure7x1x1(
    private val player: ExoPlayer,
    private val listener: MobilePlayerScreenMobilePlayerScreenListenerClosure7x1x1,
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
    }
}
