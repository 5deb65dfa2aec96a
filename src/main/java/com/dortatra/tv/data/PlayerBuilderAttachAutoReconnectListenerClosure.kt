package com.dortatra.tv.data

import android.content.Context
import android.os.Handler

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import java.util.concurrent.atomic.AtomicReference

/**
 * `Player.Listener` that drives the reconnect ladder. State is shared
 * with the watchdog + network callback via a [PlayerBuilder.ReconnectState].
 */
class PlayerBuilderAttachAutoReconnectListenerClosure internal constructor(
    private val state: PlayerBuilder.ReconnectState,
    private val channelName: String,
    private val player: ExoPlayer,
    private val onMaxRetriesExceeded: (() -> Unit)?,
    private val handler: Handler,
    private val isLive: Boolean,
    private val onRecoveryStart: ((String) -> Unit)?,
    private val snapshotItem: AtomicReference<MediaItem?>,
    private val ctx: Context,
    private val onRecovered: (() -> Unit)?,
) : Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        if (state.disposed) return
        val code = error.errorCode
        // Behind the live window: seek to the live edge instead of a
        // full recovery.
        if (code == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            runCatching {
                player.seekToDefaultPosition()
                player.prepare()
            }
            EventLog.log("auto-reconnect", "$channelName behind_live_window → seek-to-live")
            return
        }
        if (code in PlayerBuilder.RECOVERABLE_ERRORS) {
            // Force-clear inFlight before scheduling — a stuck flag
            // would otherwise swallow this error.
            state.recoveryInFlight = false
            PlayerBuilder.scheduleRecovery(
                state, channelName, onMaxRetriesExceeded, handler,
                isLive, onRecoveryStart, player, "err=${error.errorCodeName}",
            )
        } else {
            EventLog.log("auto-reconnect", "$channelName non-recoverable code=${error.errorCodeName}")
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // Transitions outside of a recovery → take a fresh snapshot and
        // reset attempts. Transitions during a recovery are ignored.
        if (mediaItem != null && !state.recoveryInFlight) {
            snapshotItem.set(mediaItem)
            state.attempts = 0
            state.recoveryNotified = false
            state.bufferingSinceMs = 0L
            state.lastPosCheckMs = 0L
            // Forget prior "we've played before" so a leftover IDLE
            // doesn't trigger recovery against the previous item.
            state.hasBeenReady = false
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (state.disposed) return
        when (playbackState) {
            Player.STATE_READY -> {
                // hasBeenReady flips on first READY of an item. Any IDLE
                // seen after this point is abnormal.
                state.hasBeenReady = true
                state.bufferingSinceMs = 0L
                // STATE_READY == recovery succeeded enough to play; drop
                // the inFlight gate so the next genuine error has a
                // clean shot at recovery.
                state.recoveryInFlight = false
                state.recoveryStartedMs = 0L
                // Restore a pending seek position now that the decoder
                // is ready.
                if (state.pendingSeek) {
                    val target = state.savedPositionMs
                    state.pendingSeek = false
                    if (target > 0L) {
                        runCatching { player.seekTo(target) }
                    }
                }
                if (state.attempts > 0 && !state.recoveryNotified) {
                    state.recoveryNotified = true
                    handler.post { onRecovered?.invoke() }
                }
                if (state.readySinceMs == 0L) state.readySinceMs = System.currentTimeMillis()
            }
            Player.STATE_BUFFERING -> {
                if (state.bufferingSinceMs == 0L) state.bufferingSinceMs = System.currentTimeMillis()
                state.readySinceMs = 0L
            }
            Player.STATE_IDLE -> {
                // Skip if recovery already in flight — starting another
                // would cascade.
                if (state.recoveryInFlight) return
                // Skip pre-prepare IDLE.
                if (!state.hasBeenReady) return
                // Skip when network is offline — scheduleRecovery would
                // burn through retries on guaranteed-dead URLs. The
                // connectivity callback kicks recovery once we have a
                // chance of succeeding.
                if (!PlayerBuilder.isOnline(ctx)) {
                    EventLog.log(
                        "auto-reconnect",
                        "$channelName IDLE while offline — waiting for network",
                    )
                    return
                }
                PlayerBuilder.scheduleRecovery(
                    state, channelName, onMaxRetriesExceeded, handler,
                    isLive, onRecoveryStart, player, "state=IDLE",
                )
            }
        }
    }
}
