/*
 * Renders one row of the live channel list. It remembers whether the channel is being recorded,
 * and builds a click handler that saves the channel list, index and playlist id in NavState before
 * it navigates to the player route.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController

import com.dortatra.tv.data.DvrActiveState
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.NavState
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi

/** One row of the channel column; clicking it opens the live player. */
internal class TVEpgGridScreenTVEpgGridScreenClosure4x2x1x1x1x2(
    private val channels: List<MediaCard>,
    private val recVersion: Int,
    private val playlistId: String,
    private val nav: NavController,
    private val playlist: Playlist?
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val ch = channels[index]
        // recVersion is in the key only so that a change in it forces a new lookup, because the
        // recording state is found by channel title.
        val isRec = remember(recVersion, ch.title) { DvrActiveState.isRecording(ch.title) }
        val onClick = remember(index, channels, playlistId, ch, nav, playlist) {
            fun() {
                // Without a playlist the click does nothing, since the stream URL needs its host
                // and credentials.
                val host = playlist ?: return
                NavState.liveChannels = channels
                NavState.rememberPlayback(index)
                NavState.browsePlaylistId = playlistId
                val url = XtreamApi.liveUrl(host.host, host.username, host.password, ch.streamId)
                nav.navigate("player/$playlistId/${Uri.encode(url)}/${Uri.encode(ch.title)}/true")
            }
        }
        // Displayed numbers start at 1, so the row at index 0 shows 1.
        ChannelRowCell(index + 1, ch, isRec, onClick)
    }
}
