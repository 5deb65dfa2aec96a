/*
 * Renders one grid cell by index: it reads the entry from items, checks whether it equals the
 * first of entries, and hands EntryCard a remembered click lambda and the shared focus requester.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavController

/**
 * `itemContent` fuer das Collection-Grid: zeigt eine [EntryCard] und navigiert bei
 * Klick zum Film-Detail, falls ein passender Library-Eintrag existiert.
 */
class TVCollectionDetailScreenTVCollectionDetailScreenInvokeInlinedItemsDefaultClosure3x2x1x2x3x1x5(
    private val items: List<CollectionEntry>,
    private val entries: List<CollectionEntry>,
    private val firstCardFocus: FocusRequester,
    private val nav: NavController,
    private val playlistIdForNav: String,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val entry = items[index]
        // Equality, not position, decides which card is first; entries.first() throws if entries
        // is empty.
        val isFirst = entry == entries.first()
        val onClick: () -> Unit = remember(entry, nav, playlistIdForNav) {
            {
                // Unmatched entries ignore clicks; Uri.encode keeps slashes or spaces in the title
                // from breaking the route path.
                entry.matched?.let { m ->
                    nav.navigate("moviedetail/$playlistIdForNav/${m.streamId}/${Uri.encode(m.title)}")
                }
            }
        }
        EntryCard(
            entry = entry,
            isFirst = isFirst,
            firstCardFocus = firstCardFocus,
            onClick = onClick,
        )
    }
}
