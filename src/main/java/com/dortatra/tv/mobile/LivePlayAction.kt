/*
 * Plays a live card: builds its stream URL from the playlist's host and credentials, records the
 * card's streamId as last played, then opens the mobile player route, passing the selected
 * category unless it is blank.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi

internal class LivePlayAction(
    val playlist: Playlist?,
    val card: MediaCard,
    val nav: NavController,
    val playlistId: String,
    val lastPlayedStreamId: MutableState<Int>,
    val selectedCatId: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Without a playlist the action returns before changing any state or navigating.
        val source = playlist ?: return
        val url = XtreamApi.liveUrl(source.host, source.username, source.password, card.streamId)
        lastPlayedStreamId.value = card.streamId
        nav.navigate(
            mobilePlayerRoute(
                playlistId = playlistId,
                url = url,
                title = card.title,
                isLive = true,
                returnCategoryId = selectedCatId.value.takeIf { it.isNotBlank() }
            )
        )
    }
}
