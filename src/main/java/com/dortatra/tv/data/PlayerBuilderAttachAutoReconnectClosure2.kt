package com.dortatra.tv.data

import android.net.ConnectivityManager
import android.os.Handler

import androidx.media3.exoplayer.ExoPlayer

/**
 * [PlayerBuilder.Disposable] returned by [PlayerBuilder.attachAutoReconnect].
 * Callers never construct this directly — they receive it from
 * [PlayerBuilder.attachAutoReconnect].
 */
class PlayerBuilderAttachAutoReconnectClosure2 internal constructor(
    private val state: PlayerBuilder.ReconnectState,
    private val handler: Handler,
    private val watchdog: PlayerBuilderAttachAutoReconnectWatchdogClosure,
    private val player: ExoPlayer,
    private val listener: PlayerBuilderAttachAutoReconnectListenerClosure,
    private val connectivityManager: ConnectivityManager?,
    private val netCallback: PlayerBuilderAttachAutoReconnectNetCallbackClosure,
) : PlayerBuilder.Disposable {
    override fun dispose() {
        state.disposed = true
        // Take the watchdog off the queue so its periodic re-schedule
        // stops adding callbacks after disposal.
        handler.removeCallbacks(watchdog)
        runCatching { player.removeListener(listener) }
        runCatching { connectivityManager?.unregisterNetworkCallback(netCallback) }
    }
}
