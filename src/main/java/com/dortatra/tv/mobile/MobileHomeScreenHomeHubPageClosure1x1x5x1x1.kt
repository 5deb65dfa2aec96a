/*
 * Fills a horizontal lazy list with one card per continue-watching entry. Each tap rebuilds a
 * stream URL from the playlist credentials based on the entry kind, then navigates to the mobile
 * player. A long press only writes the entry into shared state read elsewhere on the screen. With
 * no playlist loaded, taps do nothing.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.WatchProgressStore
import com.dortatra.tv.data.XtreamApi

/**
 * Implementing Function1 over LazyListScope lets an instance be passed where a list-content block
 * is expected.
 */
internal class MobileHomeScreenHomeHubPageClosure1x1x5x1x1(
    private val cwEntries: List<WatchProgressStore.Entry>,
    private val playlist: Playlist?,
    private val nav: NavController,
    private val playlistId: String,
    private val cwLongPressTarget: MutableState<WatchProgressStore.Entry?>,
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(lazyRow: LazyListScope) {
        lazyRow.items(
            cwEntries,
            // Kind-prefixed so a channel and a movie can share an id.
            key = { "cw-${it.kind}-${it.streamId}" }
        ) { e ->
            // Tap a card to resume — rebuilds a playable URL from the stored kind/streamId.
            val onClick = remember(playlist, e, nav, playlistId) {
                // The play label lets the null check return from this lambda alone, so a missing
                // playlist cancels the tap.
                play@{
                    val pl = playlist ?: return@play
                    // Only "live" and "series" are matched by name; any other kind, including an
                    // unknown one, is resumed as a movie.
                    val url = when (e.kind) {
                        "live" -> XtreamApi.liveUrl(pl.host, pl.username, pl.password, e.streamId)
                        "series" -> XtreamApi.episodeUrl(pl.host, pl.username, pl.password, e.streamId.toString(), null)
                        else -> XtreamApi.movieUrl(pl.host, pl.username, pl.password, e.streamId, null)
                    }
                    val isLive = e.kind == "live"
                    // Live entries pass null content id, type and poster; for example, a movie
                    // with streamId 42 passes contentId 42 and its kind.
                    nav.navigate(
                        mobilePlayerRoute(
                            playlistId, url, e.title, isLive,
                            contentId = if (isLive) null else e.streamId,
                            contentType = if (isLive) null else e.kind,
                            poster = if (isLive) null else e.poster
                        )
                    )
                }
            }
            // Long-press marks the entry as the target of the screen's continue-watching prompt.
            val onLongPress = remember(e) {
                { cwLongPressTarget.value = e }
            }
            // Both handlers are remembered, so a recomposition with the same inputs reuses the
            // same lambdas and their keys.
            HubCwCard(
                e,
                onClick,
                onLongPress
            )
        }
    }
}
