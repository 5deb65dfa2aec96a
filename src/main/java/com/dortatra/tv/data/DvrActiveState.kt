package com.dortatra.tv.data

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext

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
