/*
 * Starts live playback of a card. It builds the stream URL from the playlist host and credentials,
 * puts the channel at the front of the recents list, bumps recentVersion, clears actionCard and
 * navigates to the mobile player route with the current category.
 */
package com.dortatra.tv.mobile

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.RecentChannelStore
import com.dortatra.tv.data.XtreamApi

internal class MobileLiveHubScreenMobileLiveHubScreenClosure14x1x2x1(
    private val playlist: Playlist?,
    private val card: MediaCard,
    private val ctx: Context,
    private val playlistId: String,
    private val nav: NavController,
    private val recentVersion: MutableState<Int>,
    private val actionCard: MutableState<MediaCard?>,
    private val selectedCatId: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {

        // Without a playlist there is no host or credentials, so nothing happens, not even the
        // recents update.
        val p = playlist ?: return
        val url = XtreamApi.liveUrlAuto(p.host, p.username, p.password, card.streamId)

        RecentChannelStore.pushFront(ctx, playlistId, card.streamId)
        recentVersion.value = recentVersion.value + 1
        actionCard.value = null
        // A blank category id becomes null, so the route receives no category rather than an empty
        // string.
        val currentCategory = selectedCatId.value.takeIf { it.isNotBlank() }
        nav.navigate(
            mobilePlayerRoute(
                playlistId,
                url,
                card.title,
                true,
                currentCategory,
            )
        )
    }
}
