/*
 * Click action for a live result that builds the stream URL from the playlist's host and
 * credentials plus the card's stream id, then opens the player route.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import androidx.navigation.NavController
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi

internal class TVUnifiedSearchScreenSearchResultsPaneClosure2x1x1x1(private val playlist: Playlist?, private val mc: MediaCard, private val nav: NavController, private val playlistId: String) : () -> Unit {
    override fun invoke() {
        val target = playlist
        // Without a playlist there are no credentials, so the click does nothing.
        if (target == null) {
            return
        }
        val url = XtreamApi.liveUrl(target.host, target.username, target.password, mc.streamId)
        // URL and title are encoded so their slashes cannot split the route into extra segments.
        nav.navigate("player/$playlistId/${Uri.encode(url)}/${Uri.encode(mc.title)}/true")
    }
}
