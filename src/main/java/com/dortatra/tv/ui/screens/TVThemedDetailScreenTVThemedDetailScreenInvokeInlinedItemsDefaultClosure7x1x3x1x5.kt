/*
 * Draws one poster tile of the themed grid and wires up its focus and click handling. The tile's
 * index in the full match list decides which focus requester it gets. Gaining focus writes that
 * index into the shared focusedIndex state. A click first saves the grid's scroll position and the
 * tile index under the theme id, then navigates to the movie detail route.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.navigation.NavController
import com.dortatra.tv.data.ThemedLibraryMatch
import com.dortatra.tv.data.ThemedList
import com.dortatra.tv.data.ThemedScrollMemory

class TVThemedDetailScreenTVThemedDetailScreenInvokeInlinedItemsDefaultClosure7x1x3x1x5(
    private val items: List<ThemedLibraryMatch>,
    private val matches: List<ThemedLibraryMatch>,
    private val saved: Triple<Int, Int, Int>?,
    private val firstFocus: FocusRequester,
    private val restoreFocusReq: FocusRequester,
    private val theme: ThemedList,
    private val focusedIndex: MutableState<Int>,
    private val themeId: String,
    private val gridState: LazyGridState,
    private val nav: NavController,
    private val playlistId: String,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, position: Int) {
        val match = items[position]
        // The index comes from matches, not from the position in items. indexOf uses equality and
        // returns the first hit, or -1 if the match is absent.
        val index = matches.indexOf(match)
        // For example, saved = Triple(3, 40, 7) gives 7, so the tile at index 7 gets
        // restoreFocusReq. With nothing saved the value is 0, but that tile already takes
        // firstFocus.
        val savedIndex = saved?.third ?: 0
        // The first tile takes the initial focus; the remembered tile takes the restore requester.
        val tileMod = if (index == 0) {
            Modifier.focusRequester(firstFocus)
        } else if (index == savedIndex && saved != null) {
            Modifier.focusRequester(restoreFocusReq)
        } else {
            Modifier
        }
        ThemedPosterTile(
            item = match,
            accent = theme.accent,
            tileMod = tileMod,
            onFocus = { focusedIndex.value = index },
            onClick = {
                ThemedScrollMemory.save(
                    themeId,
                    gridState.firstVisibleItemIndex,
                    gridState.firstVisibleItemScrollOffset,
                    index,
                )
                nav.navigate(
                    "moviedetail/$playlistId/${match.streamId}/${Uri.encode(match.title)}",
                )
            },
        )
    }
}
