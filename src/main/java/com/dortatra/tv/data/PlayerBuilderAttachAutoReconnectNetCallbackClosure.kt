package com.dortatra.tv.data

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import kotlin.ranges.coerceAtLeast

/**
 * Kicks recovery when the network becomes available. An `onAvailable`
 * arriving within 5s of attaching is ignored.
 */
class PlayerBuilderAttachAutoReconnectNetCallbackClosure internal constructor(
    private val state: PlayerBuilder.ReconnectState,
    private val handler: Handler,
    private val channelName: String,
    private val player: ExoPlayer,
    private val onMaxRetriesExceeded: (() -> Unit)?,
    private val isLive: Boolean,
    private val onRecoveryStart: ((String) -> Unit)?,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        if (state.disposed) return
        handler.post {
            if (state.disposed) return@post
            val age = System.currentTimeMillis() - state.attachedAtMs
            if (age < 5_000L) {
                EventLog.log("auto-reconnect", "$channelName onAvailable ignored — fresh attach (age=${age}ms)")
                return@post
            }
            val ps = player.playbackState
            // Repair conditions:
            //  • STATE_IDLE — codec gave up
            //  • STATE_BUFFERING + playWhenReady — silent stall
            //  • a prior recovery attempt is still counted (attempts>0)
            val shouldKick = ps == Player.STATE_IDLE
                || (ps == Player.STATE_BUFFERING && player.playWhenReady)
                || state.attempts > 0
            if (shouldKick && !state.recoveryInFlight) {
                EventLog.log("auto-reconnect", "$channelName network restored — kicking recovery")
                // Decrement so this opportunistic retry doesn't burn
                // a slot of the retry budget.
                state.attempts = (state.attempts - 1).coerceAtLeast(0)
                PlayerBuilder.scheduleRecovery(
                    state, channelName, onMaxRetriesExceeded, handler,
                    isLive, onRecoveryStart, player, "network=available",
                )
            }
        }
    }

    override fun onLost(network: Network) {
        // Only logged; recovery state is left untouched.
        EventLog.log("auto-reconnect", "$channelName network lost — staying calm, waiting for return")
    }
}
