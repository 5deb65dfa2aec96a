/*
 * Draws the home hub's horizontal row of watch-progress entries and is invoked as one item of an
 * outer lazy list. The row's items come from a separate closure class, which receives the entries,
 * playlist, nav controller, playlist id and the shared long-press state.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.WatchProgressStore

/** Horizontal row of watch-progress entries on the home hub. */
internal class MobileHomeScreenHomeHubPageClosure1x1x5(
    private val cwEntries: List<WatchProgressStore.Entry>,
    private val playlist: Playlist,
    private val nav: NavController,
    private val playlistId: String,
    private val cwLongPressTarget: MutableState<WatchProgressStore.Entry?>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The row content is rebuilt only when the entries, playlist, nav controller or playlist
        // id change. The long-press state holder is passed through so that row items can set it.
        val rowContent = remember(cwEntries, playlist, nav, playlistId) {
            MobileHomeScreenHomeHubPageClosure1x1x5x1x1(cwEntries, playlist, nav, playlistId, cwLongPressTarget)
        }
        // Adds 20dp of padding at each end of the row and a 10dp gap between items.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            content = rowContent,
        )
    }
}
