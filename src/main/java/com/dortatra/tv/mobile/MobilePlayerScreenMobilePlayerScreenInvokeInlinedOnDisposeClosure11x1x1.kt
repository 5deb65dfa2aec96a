/*
 * Saves watch progress for on-demand content when the owning Compose effect is disposed. dispose
 * reads the player's current position and duration and passes them, with the captured stream id,
 * kind, name and poster, to WatchProgressStore.save. Live playback and a set skipFurtherSaves flag
 * skip the save entirely.
 */
package com.dortatra.tv.mobile

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.dortatra.tv.data.WatchProgressStore

class MobilePlayerScreenMobilePlayerScreenInvokeInlinedOnDisposeClosure11x1x1(
    private val isLive: Boolean,
    private val vodStreamId: Int?,
    private val vodKind: String?,
    private val player: ExoPlayer,
    private val context: Context,
    private val channelName: String?,
    private val vodPoster: String?,
    private val skipFurtherSavesDelegate: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        // Saves VOD progress on leave, unless saving was stopped or nothing worth keeping was watched
        if (!skipFurtherSavesDelegate.value && !isLive) {
            val sid = vodStreamId ?: return
            // A null or non-positive id, or a null or blank kind, returns without saving.
            if (sid <= 0) return
            val kind = vodKind
            if (kind.isNullOrBlank()) return
            val pos = player.currentPosition
            val dur = player.duration
            // Example: a position of 800 ms is not saved, and neither is an unknown duration,
            // which ExoPlayer reports as negative.
            if (dur <= 0 || pos <= 1000) return
            WatchProgressStore.save(context, sid, kind, channelName, vodPoster, pos, dur)
        }
    }
}
