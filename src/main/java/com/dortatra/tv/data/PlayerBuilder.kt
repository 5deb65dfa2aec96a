package com.dortatra.tv.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.dortatra.tv.BuildConfig
import java.util.concurrent.atomic.AtomicReference

/**
 * Builds the app's ExoPlayer and keeps a stream playing: [attachAutoReconnect] re-prepares the player after
 * network and stream errors, stalls and a frozen picture, with growing pauses, up to [MAX_RETRIES] in a row.
 */
object PlayerBuilder {

    /** Errors a fresh connection can cure: network and HTTP trouble, timeouts, a broken or cut stream. */
    val RECOVERABLE_ERRORS: Set<Int> = setOf(
        PlaybackException.ERROR_CODE_UNSPECIFIED,
        PlaybackException.ERROR_CODE_REMOTE_ERROR,
        PlaybackException.ERROR_CODE_TIMEOUT,
        PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
        PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
        PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE,
        PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
        PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED,
        PlaybackException.ERROR_CODE_DECODING_FAILED,
        PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED,
    )

    /** Recoveries in a row before giving up. */
    const val MAX_RETRIES = 5

    /** Pause before each recovery attempt. */
    private val BACKOFF_MS = longArrayOf(500L, 1_000L, 2_000L, 4_000L, 8_000L)

    fun interface Disposable {
        fun dispose()
    }

    /** What the listener, the watchdog and the network callback of one attached player share. */
    class ReconnectState {
        @Volatile var disposed = false
        var attachedAtMs = System.currentTimeMillis()
        var attempts = 0
        var recoveryInFlight = false
        var recoveryStartedMs = 0L
        var recoveryNotified = false
        var hasBeenReady = false
        var bufferingSinceMs = 0L
        var readySinceMs = 0L
        var lastPosMs = 0L
        var lastPosCheckMs = 0L
        var pendingSeek = false
        var savedPositionMs = 0L
    }

    /** An ExoPlayer for provider streams: HTTP with the app's user agent, decoder fallback, decoder choices logged. */
    fun build(ctx: Context): ExoPlayer {
        val http = DefaultHttpDataSource.Factory()
            .setUserAgent("DortaTra/${BuildConfig.VERSION_NAME}")
            .setConnectTimeoutMs(10_000)
            .setReadTimeoutMs(15_000)
            .setAllowCrossProtocolRedirects(true)
        val player = ExoPlayer.Builder(ctx, DefaultRenderersFactory(ctx).setEnableDecoderFallback(true))
            .setMediaSourceFactory(DefaultMediaSourceFactory(DefaultDataSource.Factory(ctx, http)))
            .build()
        player.addAnalyticsListener(object : AnalyticsListener {
            override fun onVideoDecoderInitialized(
                eventTime: AnalyticsListener.EventTime, decoderName: String,
                initializedTimestampMs: Long, initializationDurationMs: Long,
            ) = EventLog.log("player", "video → $decoderName")

            override fun onAudioDecoderInitialized(
                eventTime: AnalyticsListener.EventTime, decoderName: String,
                initializedTimestampMs: Long, initializationDurationMs: Long,
            ) = EventLog.log("player", "audio → $decoderName")
        })
        return player
    }

    /** The decoders last chosen, from the event log (for reports). */
    fun lastDecoderLines(): List<String> =
        EventLog.snapshot().lines().filter(PlayerBuilderLastDecoderLinesClosure).takeLast(4)

    fun isOnline(ctx: Context): Boolean = runCatching {
        val cm = ctx.getSystemService(ConnectivityManager::class.java) ?: return true
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }.getOrDefault(true)

    /**
     * Watches [player] (playing [channelName]) and recovers it: [onRecoveryStart] gets the reason of each
     * attempt, [onRecovered] runs once it plays again, [onMaxRetriesExceeded] when it gives up.
     */
    fun attachAutoReconnect(
        ctx: Context,
        player: ExoPlayer,
        channelName: String,
        isLive: Boolean,
        onRecoveryStart: ((String) -> Unit)? = null,
        onRecovered: (() -> Unit)? = null,
        onMaxRetriesExceeded: (() -> Unit)? = null,
    ): Disposable {
        val state = ReconnectState()
        val handler = Handler(Looper.getMainLooper())
        val snapshotItem = AtomicReference<MediaItem?>(player.currentMediaItem)
        val listener = PlayerBuilderAttachAutoReconnectListenerClosure(
            state, channelName, player, onMaxRetriesExceeded, handler, isLive,
            onRecoveryStart, snapshotItem, ctx, onRecovered,
        )
        player.addListener(listener)
        val cm = ctx.getSystemService(ConnectivityManager::class.java)
        val netCallback = PlayerBuilderAttachAutoReconnectNetCallbackClosure(
            state, handler, channelName, player, onMaxRetriesExceeded, isLive, onRecoveryStart,
        )
        runCatching { cm?.registerDefaultNetworkCallback(netCallback) }
        val watchdog = PlayerBuilderAttachAutoReconnectWatchdogClosure(
            state, channelName, player, isLive, handler, onMaxRetriesExceeded, onRecoveryStart,
        )
        handler.postDelayed(watchdog, 1_000L)
        return PlayerBuilderAttachAutoReconnectClosure2(state, handler, watchdog, player, listener, cm, netCallback)
    }

    /**
     * Schedules one recovery of [player] for [reason]: after a pause that grows with each attempt, the stream is
     * reloaded (live at its edge; VOD goes back to where it was once ready). Past [MAX_RETRIES] it gives up.
     */
    fun scheduleRecovery(
        state: ReconnectState,
        channelName: String,
        onMaxRetriesExceeded: (() -> Unit)?,
        handler: Handler,
        isLive: Boolean,
        onRecoveryStart: ((String) -> Unit)?,
        player: ExoPlayer,
        reason: String,
    ) {
        if (state.disposed || state.recoveryInFlight) return
        if (state.attempts >= MAX_RETRIES) {
            EventLog.log("auto-reconnect", "$channelName giving up after ${state.attempts} attempts ($reason)")
            handler.post { if (!state.disposed) onMaxRetriesExceeded?.invoke() }
            return
        }
        state.attempts++
        state.recoveryInFlight = true
        state.recoveryStartedMs = System.currentTimeMillis()
        if (!isLive) {
            val pos = runCatching { player.currentPosition }.getOrDefault(0L)
            if (pos > 0L) {
                state.savedPositionMs = pos
                state.pendingSeek = true
            }
        }
        val delayMs = BACKOFF_MS[(state.attempts - 1).coerceAtMost(BACKOFF_MS.size - 1)]
        EventLog.log("auto-reconnect", "$channelName attempt ${state.attempts}/$MAX_RETRIES in ${delayMs}ms ($reason)")
        handler.post { if (!state.disposed) onRecoveryStart?.invoke(reason) }
        handler.postDelayed({
            if (!state.disposed) {
                runCatching {
                    player.stop()
                    if (isLive) player.seekToDefaultPosition()
                    player.prepare()
                    player.playWhenReady = true
                }
            }
        }, delayMs)
    }
}
