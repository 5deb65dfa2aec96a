/*
 * Runs a self-rescheduling one-second check over a shared ReconnectState for one ExoPlayer and
 * turns timed-out conditions into calls to PlayerBuilder.scheduleRecovery. Each tick runs four
 * checks in order: a recovery flag held too long, buffering held too long, a READY position that
 * stops moving, and clean ready playback that resets the retry count. This code never starts the
 * buffering or ready timestamps; it only reads them, clears them or restarts them. The loop ends
 * once state.disposed is true.
 */
package com.dortatra.tv.data

import android.os.Handler

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * 1-second tick that owns the timed-out conditions: stuck-inFlight
 * force-clear, zombie BUFFERING, frozen-position detection and
 * recovered-clean decay.
 */
class PlayerBuilderAttachAutoReconnectWatchdogClosure internal constructor(
    private val state: PlayerBuilder.ReconnectState,
    private val channelName: String,
    private val player: ExoPlayer,
    private val isLive: Boolean,
    private val handler: Handler,
    private val onMaxRetriesExceeded: (() -> Unit)?,
    private val onRecoveryStart: ((String) -> Unit)?,
) : Runnable {
    override fun run() {
        // Returning without reposting is what stops the loop.
        if (state.disposed) return
        val now = System.currentTimeMillis()
        // Force-clear an inFlight flag stuck for more than 60s.
        if (state.recoveryInFlight && state.recoveryStartedMs != 0L &&
            now - state.recoveryStartedMs > 60_000L) {
            EventLog.log(
                "auto-reconnect",
                "$channelName recovery-in-flight stuck for ${(now - state.recoveryStartedMs) / 1000}s — force-clearing",
            )
            // Both fields are reset so this branch cannot fire again on the next tick.
            state.recoveryInFlight = false
            state.recoveryStartedMs = 0L
            // A recovery is only re-attempted while playback is still wanted; otherwise the flag
            // is just cleared.
            if (player.playWhenReady) {
                PlayerBuilder.scheduleRecovery(
                    state, channelName, onMaxRetriesExceeded, handler,
                    isLive, onRecoveryStart, player, "stuck-in-flight",
                )
            }
        }
        // Zombie BUFFERING — VOD uses a longer threshold than live.
        val stallThresholdMs = if (isLive) 6_000L else if (isLive) 20_000L else 30_000L
        val bufferingStart = state.bufferingSinceMs
        // Skips ticks while a recovery is running or before hasBeenReady is set.
        if (bufferingStart != 0L && player.playWhenReady && !state.recoveryInFlight && state.hasBeenReady) {
            val bufferingMs = now - bufferingStart
            // Example: live, buffering since 1000, now 7500, gives 6500 > 6000, so it fires; VOD
            // needs more than 30000.
            if (bufferingMs > stallThresholdMs) {
                // Zeroing the start stops later ticks from scheduling again for the same stall.
                state.bufferingSinceMs = 0L
                PlayerBuilder.scheduleRecovery(
                    state, channelName, onMaxRetriesExceeded, handler,
                    isLive, onRecoveryStart, player, "stall=buffer ${bufferingMs}ms",
                )
            }
        }
        // Frozen position — only meaningful while the player claims READY.
        if (player.playbackState == Player.STATE_READY && player.playWhenReady &&
            !state.recoveryInFlight && state.hasBeenReady && state.bufferingSinceMs == 0L) {
            // Falls back to 0 if reading the position throws.
            val pos = runCatching { player.currentPosition }.getOrDefault(0L)
            if (pos != state.lastPosMs) {
                state.lastPosMs = pos
                state.lastPosCheckMs = now
            } else if (state.lastPosCheckMs != 0L &&
                now - state.lastPosCheckMs > 15_000L) {
                // Moving the check time forward means a still-frozen position waits another 15s.
                // Example: no change since 10000, fires at 25001, and next no earlier than 40002.
                state.lastPosCheckMs = now
                PlayerBuilder.scheduleRecovery(
                    state, channelName, onMaxRetriesExceeded, handler,
                    isLive, onRecoveryStart, player, "stall=frozen pos=${pos}ms",
                )
            }
        } else {
            // Re-baseline so a later-resume pos doesn't trip 15s.
            state.lastPosMs = runCatching { player.currentPosition }.getOrDefault(0L)
            state.lastPosCheckMs = now
        }

        val readyStart = state.readySinceMs
        if (readyStart != 0L) {
            val cleanFor = now - readyStart
            // With zero attempts nothing is reset. Example: ready since 5000, now 20500, gives
            // cleanFor 15500, which clears the count.
            if (cleanFor > 15_000L && (state.attempts > 0)) {
                EventLog.log("auto-reconnect", "$channelName recovered (clean for ${cleanFor / 1000}s)")
                state.attempts = 0
                state.recoveryNotified = false
                // Restart the clean-run window.
                state.readySinceMs = now
            }
        }
        // Reposts itself, keeping the one-second cadence.
        handler.postDelayed(this, 1_000L)
    }
}
