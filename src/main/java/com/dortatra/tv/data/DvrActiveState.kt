package com.dortatra.tv.data

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Composable bridge for the DVR active-recording feed. Returns a counter
 * that ticks every time [DvrActiveState.subscribe] signals that the
 * active-recording state may have changed for [playlistId]. Consumers
 * re-read the recording state themselves whenever the value changes.
 */
@Composable
fun rememberActiveRecordingVersion(playlistId: String): Int {
    val context = LocalContext.current
    val version = remember(playlistId) { mutableStateOf(0) }
    DisposableEffect(playlistId) {
        val unregister = DvrActiveState.subscribe(context, playlistId) {
            version.value += 1
        }
        onDispose { unregister() }
    }
    return version.value
}

/**
 * Which channels the DVR is recording right now. While a screen of a playlist listens ([subscribe]), that
 * playlist's recordings are polled; the channels of its active ones ([ActiveRecordingFilter]) answer
 * [isRecording], and listeners hear when they change.
 */
object DvrActiveState {
    private const val POLL_MS = 15_000L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<() -> Unit>>()
    private val loops = ConcurrentHashMap<String, Job>()
    private val recording = ConcurrentHashMap<String, Set<String>>()

    /** True while a recording of [channelName] runs, as last polled. */
    fun isRecording(channelName: String): Boolean = recording.values.any { channelName in it }

    /** Listens for changes of [playlistId]'s active recordings, polling them meanwhile; returns the unsubscribe. */
    fun subscribe(ctx: Context, playlistId: String, onChange: () -> Unit): () -> Unit {
        val app = ctx.applicationContext
        listeners.getOrPut(playlistId) { CopyOnWriteArrayList() }.add(onChange)
        loops.computeIfAbsent(playlistId) { scope.launch { pollPlaylist(app, playlistId) } }
        return {
            val left = listeners[playlistId]?.apply { remove(onChange) }
            if (left.isNullOrEmpty()) loops.remove(playlistId)?.cancel()
        }
    }

    internal suspend fun pollLoop(ctx: Context, playlistId: String) {
        while (true) {
            PlaylistStore.find(ctx, playlistId)?.let { playlist ->
                val channels = DvrApi.list(DvrApi.userIdFor(playlist)).filter(ActiveRecordingFilter).map { it.channel_name }.toSet()
                if (recording.put(playlistId, channels) != channels) {
                    withContext(Dispatchers.Main) { listeners[playlistId]?.forEach { it() } }
                }
            }
            delay(POLL_MS)
        }
    }
}
