/*
 * Renders the live preview panel as one lazy-list item. It wires the current player and selection
 * into a preview surface with fullscreen and next/previous-channel actions. Opening fullscreen
 * releases the preview player, builds a live URL from the playlist credentials and records the
 * channel as recent. Switching channels only rewrites the selected stream id and records it as
 * recent. Both actions bump a shared version counter after writing to the recent-channel store.
 */
package com.dortatra.tv.mobile

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavController
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.RecentChannelStore
import com.dortatra.tv.data.XtreamApi

/**
 * Preview panel item: player surface with channel cycling and
 * tap-to-fullscreen. Callbacks are remember()'d so they keep their
 * identity across recompositions.
 */
internal class MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x1(
    private val orderedChannels: List<MediaCard>,
    private val currentChannel: MediaCard?,
    private val playlist: Playlist?,
    private val ctx: Context,
    private val playlistId: String,
    private val nav: NavController,
    private val selectedCatIdState: MutableState<String>,
    private val selectedStreamIdState: MutableState<Int>,
    private val playerState: MutableState<ExoPlayer?>,
    private val recentVersionState: MutableState<Int>,
) {
    @Composable
    operator fun invoke(thisItem: LazyItemScope) {
        // This is -1 when the selected stream is not in orderedChannels, for example when nothing
        // is selected yet.
        val idxInList = orderedChannels.indexOfFirst { it.streamId == selectedStreamIdState.value }
        // The lambda is rebuilt only when one of these keys changes. playerState and
        // recentVersionState are read through their state objects at tap time instead.
        val onOpenFullscreen: () -> Unit = remember(thisItem, currentChannel, playlist, ctx, playlistId, nav, selectedCatIdState) {
            launchFullscreen@{
                // Without both a channel and a playlist the tap does nothing, and the preview
                // player is left untouched.
                val card = currentChannel ?: return@launchFullscreen
                val pl = playlist ?: return@launchFullscreen
                // Free the preview player before handing over to the fullscreen player
                runCatching { playerState.value?.release() }
                // Clearing the state after release means nothing later in this screen reads a
                // released player.
                playerState.value = null
                // The stream URL comes from the playlist's host, username and password plus the
                // card's stream id.
                val url = XtreamApi.liveUrlAuto(
                    pl.host, pl.username, pl.password, card.streamId,
                )
                RecentChannelStore.pushFront(ctx, playlistId, card.streamId)
                // Incrementing the counter is what lets readers of recentVersionState notice that
                // the recent list changed.
                val v = recentVersionState.value; recentVersionState.value = (v + 1)

                // A blank selected category is passed as null, so the player route gets no
                // category to return to.
                nav.navigate(
                    mobilePlayerRoute(
                        playlistId = playlistId,
                        url = url,
                        title = card.title,
                        isLive = true,
                        returnCategoryId = selectedCatIdState.value.ifBlank { null },
                    ),
                )
            }
        }
        // A null card is ignored. This lambda never touches the player itself.
        val flipTo: (MediaCard?) -> Unit = remember(selectedStreamIdState, ctx, playlistId) {
            flipTo@{ card: MediaCard? ->
                if (card == null) return@flipTo
                selectedStreamIdState.value = card.streamId
                RecentChannelStore.pushFront(ctx, playlistId, card.streamId)
                val v = recentVersionState.value; recentVersionState.value = (v + 1)
            }
        }
        val player = playerState.value
        // A negative stream id stands for no selection.
        val isPlaying = selectedStreamIdState.value >= 0
        // Next channel, wrapping at the end
        val onNext: () -> Unit = remember(orderedChannels, idxInList, flipTo) {
            {
                if (orderedChannels.isNotEmpty()) {
                    // With 5 channels and index 4 this gives (4+1)%5 = 0. An unknown index (-1)
                    // also starts at 0.
                    val next = if (idxInList < 0) 0 else (idxInList + 1) % orderedChannels.size
                    flipTo(orderedChannels[next])
                }
            }
        }
        // Previous channel, wrapping at zero
        val onPrev: () -> Unit = remember(orderedChannels, idxInList, flipTo) {
            {
                if (orderedChannels.isNotEmpty()) {
                    // Adding size first keeps the left operand non-negative, so with index 0 of 5
                    // this gives (0-1+5)%5 = 4 instead of -1.
                    val prev = if (idxInList < 0) 0 else (idxInList - 1 + orderedChannels.size) % orderedChannels.size
                    flipTo(orderedChannels[prev])
                }
            }
        }
        // The same lambda serves both fullscreen callbacks.
        MobilePreviewSurface(
            player = player,
            isPlaying = isPlaying,
            onOpenFullscreen = onOpenFullscreen,
            onLaunchFullscreen = onOpenFullscreen,
            onNextChannel = onNext,
            onPrevChannel = onPrev,
        )
    }
}
