/*
 * Shows recently watched channels as a horizontally scrolling row of tiles, in the same order as
 * channelHistory. Tapping a tile builds a live stream URL from the playlist's host and credentials
 * plus that channel's Int id, then navigates to the mobile player route.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.RecentChannelStore
import com.dortatra.tv.data.XtreamApi

/** Hub: recent channels as a row of thumbnail tiles; tapping a tile opens the live channel. */
internal class MobileHomeScreenHomeHubPageClosure1x1x3(
    private val channelHistory: List<Pair<Int, RecentChannelStore.Meta>>,
    private val playlist: Playlist?,
    private val nav: NavController,
    private val playlistId: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Each key is "ch-" plus the entry's Int id (id 42 gives "ch-42"), so ids must be unique
        // in channelHistory because lazy lists reject repeated keys.
        items(
            channelHistory,
            key = { "ch-${it.first}" },
        ) { (sid, meta) ->
            HubChannelTile(
                title = meta.name,
                posterUrl = meta.poster,
                onClick = {
                    playlist?.let { p ->
                        val url = XtreamApi.liveUrl(p.host, p.username, p.password, sid)
                        // Runs only when playlist is non-null, so taps do nothing until a playlist
                        // is available.
                        nav.navigate(mobilePlayerRoute(playlistId, url, meta.name, isLive = true))
                    }
                },
            )
        }
    }
    }
}
