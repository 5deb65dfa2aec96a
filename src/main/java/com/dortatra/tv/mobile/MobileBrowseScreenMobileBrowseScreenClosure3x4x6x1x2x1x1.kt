/*
 * Opens a non-live card from the browse list. For the movie type it builds the movie URL with the
 * card's container extension and goes straight to the mobile player, carrying the poster and
 * content id; any other type opens the series screen instead.
 */
package com.dortatra.tv.mobile

import androidx.navigation.NavController
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi

internal class MobileBrowseScreenMobileBrowseScreenClosure3x4x6x1x2x1x1(
    val playlist: Playlist?,
    val type: String,
    val card: MediaCard,
    val nav: NavController,
    val playlistId: String
) : () -> Unit {
    override fun invoke() {
        // With no playlist, nothing happens.
        val source = playlist ?: return
        if (type == "movie") {
            val url = XtreamApi.movieUrl(
                source.host,
                source.username,
                source.password,
                card.streamId,
                card.containerExtension
            )
            nav.navigate(
                mobilePlayerRoute(
                    playlistId = playlistId,
                    url = url,
                    title = card.title,
                    isLive = false,
                    contentType = "movie",
                    poster = card.posterUrl,
                    contentId = card.streamId
                )
            )
        } else {
            // Any type other than exactly movie lands here, and the series screen gets the card's
            // seriesId as a string.
            nav.navigate(
                mobileSeriesRoute(
                    playlistId = playlistId,
                    seriesId = card.seriesId.toString(),
                    title = card.title,
                    poster = card.posterUrl
                )
            )
        }
    }
}
