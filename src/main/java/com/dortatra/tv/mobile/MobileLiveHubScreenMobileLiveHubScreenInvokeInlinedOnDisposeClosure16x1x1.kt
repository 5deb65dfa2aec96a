/*
 * Supplies the cleanup for a DisposableEffect; the player is read from shared Compose state only
 * when disposal runs, so whichever ExoPlayer is current then is the one paused.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

// Pauses the player when the effect leaves composition; failures are swallowed.
class MobileLiveHubScreenMobileLiveHubScreenInvokeInlinedOnDisposeClosure16x1x1(
    private val scope: DisposableEffectScope,
    private val playerDelegate: MutableState<ExoPlayer?>,
) : DisposableEffectResult {
    override fun dispose() {
        // A null player makes this a no-op.
        runCatching { playerDelegate.value?.pause() }
    }
}
