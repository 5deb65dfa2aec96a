/*
 * Renders one row of a lazy list of game channels: it reads the channel at idx from the shared
 * state, builds a remembered click handler and passes both to ChannelRow. On click the handler
 * looks up the playlist, resolves a stream id by channel name, and then either shows a toast or
 * builds a live URL for onPlay.
 */
package com.dortatra.tv.ui.screens.sports

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.sports.SportsApi
import com.dortatra.tv.data.sports.SportsGameChannel

internal class GameChannelSheetGameChannelSheetClosure7x1x2x1x2(
    private val firstFocus: FocusRequester,
    private val ctx: Context,
    private val playlistId: String,
    private val onPlay: (name: String, url: String) -> Unit,
    private val matchesDelegate: MutableState<List<SportsGameChannel>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, idx: Int) {
        // Reads the current list by index, so idx must be within its bounds or the lookup throws.
        val ch = matchesDelegate.value[idx]
        val channelName = ch.channel_name
        val programmeTitle = ch.programme_title
        // A missing subtitle becomes an empty string, so ChannelRow is given a String rather than
        // null.
        val programmeSub = ch.programme_sub ?: ""
        val startMs = ch.start_utc_ms
        val endMs = ch.stop_utc_ms
        // Only the row at index 0 takes firstFocus; every other row passes null.
        val focusRequester = if (idx == 0) firstFocus else null
        // The handler is rebuilt only when ctx, playlistId, ch or onPlay changes between
        // recompositions.
        val onClick: () -> Unit = remember(ctx, playlistId, ch, onPlay) {
            click@{
                // Playlist may have been removed since the sheet opened;
                // nothing to play then.
                val pl = PlaylistStore.find(ctx, playlistId) ?: return@click
                // Resolve the stream id by channel name within the playlist.
                val streamId = SportsApi.findStreamIdByName(ctx, playlistId, ch.channel_name)
                // If no stream matches the name, a short toast names the channel and onPlay is not
                // called.
                if (streamId == null) {
                    Toast
                        .makeText(ctx, "Channel not in your playlist: ${ch.channel_name}", Toast.LENGTH_SHORT)
                        .show()
                    return@click
                }
                // Host and credentials come from the playlist as it is looked up at click time.
                val url = XtreamApi.liveUrl(pl.host, pl.username, pl.password, streamId)
                onPlay(ch.channel_name, url)
            }
        }
        ChannelRow(
            channelName = channelName,
            programmeTitle = programmeTitle,
            programmeSub = programmeSub,
            startMs = startMs,
            endMs = endMs,
            focusRequester = focusRequester,
            onClick = onClick,
        )
    }
}
