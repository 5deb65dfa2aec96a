/*
 * Mirrors each isPlaying change from the player into a Compose state holder, so UI that reads it
 * recomposes.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

class MobilePlayerScreenMobilePlayerScreenListenerClosure14x1x1 internal constructor(
    private val isPlayingDelegate: MutableState<Boolean>
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) { isPlayingDelegate.value = isPlaying }
}
