/*
 * Releases the ExoPlayer when the disposable effect is disposed; the player must not be used after
 * that.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class MobilePlayerScreenMobilePlayerScreenInvokeInlinedOnDisposeClosure3x1x1(private val player: ExoPlayer) : DisposableEffectResult {
    override fun dispose() {
        player.release()
    }
}
