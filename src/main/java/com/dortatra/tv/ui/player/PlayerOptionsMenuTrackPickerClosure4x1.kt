/*
 * Builds the picker row that turns a track type off on the player and then stores the player's
 * current tracks in the shared state. The row gets the first focus requester and is marked
 * selected only when no group reports a selected track.
 */
package com.dortatra.tv.ui.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer

// "Off" entry: selected when no track of any group is selected; choosing it disables the track type.
internal class PlayerOptionsMenuTrackPickerClosure4x1(
    private val groups: List<Tracks.Group>,
    private val player: ExoPlayer,
    private val trackType: Int,
    private val firstFocus: FocusRequester,
    private val tracksState: MutableState<Tracks>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // An empty groups list also gives true, so Off shows as selected when there are no tracks.
        val noneSelected = groups.none { g -> (0 until g.length).any { i -> g.isTrackSelected(i) } }
        val onDone = remember(player, trackType) {
            {
                // The track type is disabled and its overrides are cleared, so no earlier
                // per-track pin stays in the parameters.
                val params: TrackSelectionParameters =
                    player
                        .trackSelectionParameters
                        .buildUpon()
                        .setTrackTypeDisabled(trackType, true)
                        .clearOverridesOfType(trackType)
                        .build()
                player.trackSelectionParameters = params
                // Stores currentTracks as read right after the change, so readers of the state
                // recompose.
                tracksState.value = player.currentTracks
            }
        }
        TrackChoice(
            label = "Off",
            selected = noneSelected,
            onClick = onDone,
            focusRequester = firstFocus,
        )
    }
}
