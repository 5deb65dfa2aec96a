/*
 * Calls goChannel with the captured playlist, live flag, current index, context, playlist id and
 * three state holders, passing -1 as the last argument, then increments the controls tick counter.
 */
package com.dortatra.tv.mobile

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist

internal class MobilePlayerScreenMobilePlayerScreenClosure19x5x1x2x1x1(
    private val playlist: Playlist,
    private val isLive: Boolean,
    private val currentIndex: Int,
    private val context: Context,
    private val playlistId: String,
    private val liveChannelsDelegate: MutableState<List<MediaCard>>,
    private val currentStreamUrlDelegate: MutableState<String>,
    private val currentTitleDelegate: MutableState<String>,
    private val controlsTickDelegate: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // The tick increments after goChannel returns, on every invoke, because the semicolon
        // places it outside the call.
        goChannel(playlist, isLive, currentIndex, context, playlistId, liveChannelsDelegate, currentStreamUrlDelegate, currentTitleDelegate, -1); controlsTickDelegate.value++
    }
}
