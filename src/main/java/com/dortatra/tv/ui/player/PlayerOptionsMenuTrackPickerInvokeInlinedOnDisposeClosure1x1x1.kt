package com.dortatra.tv.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

// Unregisters the track listener when the effect leaves composition.
class PlayerOptionsMenuTrackPickerInvokeInlinedOnDisposeClosure1x1x1(
    private val player: ExoPlayer,
    private val listener: PlayerOptionsMenuTrackPickerListenerClosure1x1x1,
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
    }
}
