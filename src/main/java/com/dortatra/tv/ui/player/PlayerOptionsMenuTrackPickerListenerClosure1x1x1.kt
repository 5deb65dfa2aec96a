/*
 * Player listener that writes each Tracks value reported through onTracksChanged into the given
 * Compose state, so readers recompose.
 */
package com.dortatra.tv.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.common.Tracks

class PlayerOptionsMenuTrackPickerListenerClosure1x1x1 internal constructor(
        private val tracksState: MutableState<Tracks>,
    ) : Player.Listener {
    override fun onTracksChanged(tracks: Tracks) {
      tracksState.value = tracks
    }
  }
