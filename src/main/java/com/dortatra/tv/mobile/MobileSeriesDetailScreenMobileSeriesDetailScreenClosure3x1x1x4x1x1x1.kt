/*
 * Handles a tap on an episode when a playlist is present; a null playlist makes the tap do
 * nothing. It builds the episode's stream URL from the playlist host and credentials, then stores
 * a subtitle search query in SubtitleSearchContext. Finally it navigates to the mobile player
 * route with a label, id and poster.
 */
package com.dortatra.tv.mobile

import androidx.navigation.NavController
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.SubtitleSearchContext
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamEpisode
import kotlin.jvm.internal.Lambda

internal class MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x4x1x1x1(
    private val playlist: Playlist?,
    private val episode: XtreamEpisode,
    private val seriesName: String,
    private val currentSeason: String?,
    private val nav: NavController,
    private val playlistId: String,
    private val posterUrl: String,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val playlist: Playlist = playlist ?: return
        val streamUrl: String = XtreamApi.episodeUrl(playlist.host, playlist.username, playlist.password, episode.id, episode.container_extension)
        val epSeason: String? = episode.season?.toString() ?: currentSeason
        // For seriesName "Show", season 2 and episode 5, the label is "Show · S2E5"; an unknown
        // season gives "S?".
        val epLabel: String = seriesName + " \u00b7 S" + (epSeason ?: "?") + "E" + episode.episode_num
        // Non-numeric ids fall back to their string hash, so contentId always has an Int value.
        val epId: Int = episode.id.toIntOrNull() ?: episode.id.hashCode()
        val subSeason: Int? = episode.season ?: currentSeason?.toIntOrNull()
        // An episode number of 0 or below is sent as null.
        SubtitleSearchContext.set(SubtitleSearchContext.Query(
            title = seriesName,
            kind = "episode",
            directUrl = streamUrl,
            season = subSeason,
            episode = if (episode.episode_num > 0) episode.episode_num else null,
        ))
        // The episode's own image is used as the poster when present; otherwise the series poster
        // is used.
        nav.navigate(mobilePlayerRoute(playlistId, streamUrl, epLabel, false, contentId = epId, contentType = "series", poster = episode.info?.movie_image ?: posterUrl))
    }
}
