/*
 * Adds one lazy grid item per collection entry, giving each a stable key, a content type and card
 * content. The card content gets the entry list, the first-card focus requester, the nav
 * controller and the playlist id.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavController

internal class TVCollectionDetailScreenTVCollectionDetailScreenClosure3x2x1x2x3x1(
    private val entries: List<CollectionEntry>,
    private val firstCardFocus: FocusRequester,
    private val nav: NavController,
    private val playlistIdForNav: String,
) : (LazyGridScope) -> Unit {

    override fun invoke(gridScope: LazyGridScope) {
        // Pairs the entry list with a function that maps an entry to its key. The cast assumes
        // every element is a CollectionEntry.
        val keyOf = TVCollectionDetailScreenTVCollectionDetailScreenInvokeInlinedItemsDefaultClosure3x2x1x2x3x1x2(
            { TVCollectionDetailScreenTVCollectionDetailScreenClosure3x2x1x2x3x1x1(it as CollectionEntry) },
            entries,
        )
        // Items are addressed by index from 0 until entries.size, and an empty list adds none. The
        // !! makes a null key throw instead of falling back to a default key.
        gridScope.items(
            count = entries.size,
            key = { keyOf(it)!! },
            span = null,
            contentType = TVCollectionDetailScreenTVCollectionDetailScreenInvokeInlinedItemsDefaultClosure3x2x1x2x3x1x4(
                TVCollectionDetailScreenTVCollectionDetailScreenInvokeInlinedItemsDefaultClosure3x2x1x2x3x1x1,
                entries,
            ),
            itemContent = {
                TVCollectionDetailScreenTVCollectionDetailScreenInvokeInlinedItemsDefaultClosure3x2x1x2x3x1x5(
                    entries,
                    entries,
                    firstCardFocus,
                    nav,
                    playlistIdForNav,
                )(this, it)
            },
        )
    }
}
