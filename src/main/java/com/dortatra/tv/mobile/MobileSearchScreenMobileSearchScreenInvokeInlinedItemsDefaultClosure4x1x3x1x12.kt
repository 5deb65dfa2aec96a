/*
 * Composable item renderer that looks up the card at a given index and shows it as a
 * SearchResultRow. The row gets a start callback tied to that card, the playlist id and the nav
 * controller.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dortatra.tv.data.MediaCard

class MobileSearchScreenMobileSearchScreenInvokeInlinedItemsDefaultClosure4x1x3x1x12(
    private val items   : List<MediaCard>,
    private val playlistId: String,
    private val nav     : androidx.navigation.NavController,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items; an index outside that range throws.
        val card = items[index]
        // Keying remember on card, playlistId and nav reuses one callback across recompositions
        // and builds a new one only when any of the three changes.
        val onStart = androidx.compose.runtime.remember(card, playlistId, nav) { MobileSearchScreenMobileSearchScreenClosure4x1x3x1x10x1x1(card, playlistId, nav) }
        com.dortatra.tv.mobile.SearchResultRow(card, onStart)
    }
}
