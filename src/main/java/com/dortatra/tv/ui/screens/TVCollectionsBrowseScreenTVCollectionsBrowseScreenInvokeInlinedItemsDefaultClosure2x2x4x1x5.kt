/*
 * Draws the browse-grid card at a given index and flags whether it is the first filtered
 * collection. It also links the card to focus handling and navigation.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavController

import com.dortatra.tv.ui.screens.home.MovieCollection

class TVCollectionsBrowseScreenTVCollectionsBrowseScreenInvokeInlinedItemsDefaultClosure2x2x4x1x5(
    private val items: List<MovieCollection>,
    private val firstCardFocus: FocusRequester,
    private val nav: NavController,
    private val playlistId: String,
    private val filteredDelegate: State<List<MovieCollection>>,
    private val searchFocus: FocusRequester,
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index comes from the grid and must lie within the bounds of items.
        val col = items[index]
        // first() throws on an empty filtered list, so at least one filtered collection must exist
        // whenever a card is drawn.
        val isFirst = col == filteredDelegate.value.first()
        BrowseCollectionCard(
            col,
            isFirst,
            firstCardFocus,
            // Hands focus back to the search field.
            { runCatching { searchFocus.requestFocus() } },
            {
                // Encoding keeps the display name in one path segment, so "A/B" becomes "A%2FB".
                nav.navigate(
                    "collection/$playlistId/${col.tmdbCollectionId}/" +
                        Uri.encode(col.displayName),
                )
            },
        )
    }
}
