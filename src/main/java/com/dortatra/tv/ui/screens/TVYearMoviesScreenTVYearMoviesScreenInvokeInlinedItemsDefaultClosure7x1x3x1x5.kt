/*
 * Draws one year poster tile for a lazy grid cell and wires up its focus and click behaviour. The
 * tile found at position zero of matchesState gets firstFocus. Focusing a tile stores its position
 * in focusedIndexState, and clicking it navigates to the movie detail route built from playlistId,
 * streamId and title.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.navigation.NavController
import com.dortatra.tv.data.DecadeYearMatchCache
import com.dortatra.tv.data.HushDecade

class TVYearMoviesScreenTVYearMoviesScreenInvokeInlinedItemsDefaultClosure7x1x3x1x5(
    private val items: List<DecadeYearMatchCache.YearMatch>,
    private val decade: HushDecade,
    private val firstFocus: FocusRequester,
    private val focusedIndexState: MutableState<Int>,
    private val nav: NavController,
    private val playlistId: String,
    private val matchesState: MutableState<List<DecadeYearMatchCache.YearMatch>>,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        val m = items[index]
        // The position comes from the current matchesState list, not from index. If m is absent,
        // rowIdx is -1, and for duplicates the first match wins.
        val rowIdx = matchesState.value.indexOf(m)
        // The title is URI-encoded so that slashes or spaces in it cannot split the route into
        // extra segments.
        YearPosterTile(
            match = m,
            accent = decade.accent,
            modifier = Modifier.then(
                if (rowIdx == 0) Modifier.focusRequester(firstFocus) else Modifier
            ),
            onFocus = { focusedIndexState.value = rowIdx },
            onClick = {
                nav.navigate("moviedetail/$playlistId/${m.streamId}/${Uri.encode(m.title)}")
            },
        )
    }
}
