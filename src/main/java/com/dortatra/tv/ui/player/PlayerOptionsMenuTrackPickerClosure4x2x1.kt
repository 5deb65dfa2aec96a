/*
 * Builds one picker row for the track at trackIndex in a group. Clicking it re-enables the track
 * type on the player, pins that track with an override, and stores the player's current tracks in
 * the shared state. Only a row built with isFirst takes the shared focus requester.
 */
package com.dortatra.tv.ui.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer

// Entry for one track of a group; choosing it enables the track type and overrides it with this track.
internal class PlayerOptionsMenuTrackPickerClosure4x2x1(
    private val label: String,
    private val selected: Boolean,
    private val player: ExoPlayer,
    private val trackType: Int,
    private val group: Tracks.Group,
    private val trackIndex: Int,
    private val isFirst: Boolean,
    private val firstFocus: FocusRequester,
    private val tracksState: MutableState<Tracks>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The remember keys are player, track type, group and index, so the lambda is rebuilt only
        // when one of them changes.
        val onSelect = remember(player, trackType, group, trackIndex) {
            {
                // setOverrideForType replaces any existing override for the same track type, so
                // only one track of this type stays pinned.
                val params: TrackSelectionParameters =
                    player
                        .trackSelectionParameters
                        .buildUpon()
                        .setTrackTypeDisabled(trackType, false)
                        .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, trackIndex))
                        .build()
                player.trackSelectionParameters = params
                tracksState.value = player.currentTracks
            }
        }
        TrackChoice(
            label = label,
            selected = selected,
            onClick = onSelect,
            focusRequester =
                if (isFirst) {
                    // Every later row passes null.
                    firstFocus
                } else {
                    null
                },
        )
    }
}
