/*
 * Renders a collection's entries as a three-column grid placed inside one item of an outer lazy
 * list, with tiles that start playback of matched movies. The grid turns off its own scrolling and
 * takes a height computed from the entry count, so the outer list does all the scrolling. Tapping
 * a matched entry builds a movie stream URL from the playlist's login and the card's stream data,
 * then navigates to the mobile player route. The grid reads the entries state while composing, so
 * replacing that list recomposes it.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import kotlin.ranges.coerceAtLeast

internal class MobileCollectionDetailScreenMobileCollectionDetailScreenClosure2x1x1x2(
    private val playlist: Playlist?,
    private val nav: NavController,
    private val playlistId: String,
    private val entries: MutableState<List<MobileCollectionDetailScreenEntry>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Non-scrolling grid sized to fit all rows (3 columns, 220dp per row).
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 200.dp)
                    .height(220.dp * ((entries.value.size + 2) / 3).coerceAtLeast(1)),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            userScrollEnabled = false,
        ) {
            items(
                entries.value,
                key = MobileCollectionDetailScreenMobileCollectionDetailScreenClosure2x1x1x2x1x1x1,
            ) { entry ->
                val available = entry.matched != null
                // The callback is rebuilt only when the entry, playlist, nav or playlist id
                // changes, so the tile keeps the same onClick across recompositions.
                val open: () -> Unit = remember(entry, playlist, nav, playlistId) {
                    {
                        // Unmatched entries get a callback that does nothing; their tiles are
                        // shown with available set to false.
                        entry.matched?.let { card ->
                            val host = playlist
                            // With no playlist there are no login details for the stream URL, so
                            // the tap is ignored.
                            if (host != null) {
                                val url = XtreamApi.movieUrl(
                                    host.host,
                                    host.username,
                                    host.password,
                                    card.streamId,
                                    card.containerExtension,
                                )
                                nav.navigate(
                                    mobilePlayerRoute(
                                        playlistId,
                                        url,
                                        card.title,
                                        false,
                                        contentId = card.streamId,
                                        contentType = "movie",
                                        poster = card.posterUrl ?: entry.posterUrl,
                                    ),
                                )
                            }
                        }
                    }
                }
                CollectionTile(
                    title = entry.title,
                    year = entry.year,
                    posterUrl = entry.posterUrl,
                    available = available,
                    onClick = open,
                )
            }
        }
    }
}
