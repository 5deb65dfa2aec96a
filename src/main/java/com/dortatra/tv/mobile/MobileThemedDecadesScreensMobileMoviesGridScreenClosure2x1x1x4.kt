/*
 * Lays out one outer list item as a three-column movie grid whose cells come from a nested closure
 * built from the same six values; the grid's height is computed from the match count.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.data.Playlist

// Non-scrolling three-column grid, sized so every row of matches fits inside the outer list item.
internal class MobileThemedDecadesScreensMobileMoviesGridScreenClosure2x1x1x4(
    private val matches: List<MovieGridEntry>,
    private val accent: Color,
    private val playlist: Playlist,
    private val nav: NavController,
    private val playlistId: String,
    private val focusedIdx: MutableState<Int?>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The closure is rebuilt only when one of the six keys changes, so recompositions with the
        // same matches, colour, playlist, navigator, id and focus holder reuse it.
        val content =
            remember(matches, accent, playlist, nav, playlistId, focusedIdx) {
                MobileThemedDecadesScreensMobileMoviesGridScreenClosure2x1x1x4x1x1(
                    matches,
                    accent,
                    playlist,
                    nav,
                    playlistId,
                    focusedIdx,
                )
            }
        // Row count is the ceiling of size / 3, at 200 dp per row plus 16 dp: 7 matches give (7 +
        // 2) / 3 = 3 rows, so 616 dp, and an empty list gives 16 dp.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(((matches.size + 2) / 3 * 200 + 16).dp),
            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            userScrollEnabled = false,
            content = content,
        )
    }
}
