package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import java.io.File

/**
 * Tracks whether subtitles can be shown (a downloaded SRT or an English
 * text track) and whether a text track is currently selected.
 */
class MobilePlayerScreenMobilePlayerScreenListenerClosure7x1x1 internal constructor(
    private val downloadedSrt: MutableState<File?>,
    private val subsAvailable: MutableState<Boolean>,
    private val subsEnabled: MutableState<Boolean>,
) : Player.Listener {
    override fun onTracksChanged(tracks: Tracks) {
        val textTracks = tracks.groups.filter { it.type == C.TRACK_TYPE_TEXT }
        val hasDownloadedSrt = downloadedSrt.value != null
        val hasEnglishSubs = textTracks.any { g ->
            (0 until g.length).any { i ->
                val lang = g.getTrackFormat(i).language?.lowercase() ?: ""
                lang.startsWith("en")
            }
        }
        subsAvailable.value = hasDownloadedSrt || hasEnglishSubs
        // Reflect the actual text-track selection state.
        subsEnabled.value = textTracks.any { g ->
            (0 until g.length).any { i -> g.isTrackSelected(i) }
        }
    }
}
