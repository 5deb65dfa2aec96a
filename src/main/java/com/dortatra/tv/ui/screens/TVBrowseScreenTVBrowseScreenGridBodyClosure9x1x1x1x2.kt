/*
 * Lays out the browse grid as a fixed-column lazy vertical grid of poster cards read from shared
 * state, and wires each card's badges, focus and callbacks. Each card works out its watch ratio
 * and list status again only when a version counter or the card id changes, so bumping
 * watchVersion or myListVersion refreshes badges without rebuilding the list. Focus is wired by
 * position: index 0 gets firstGridFocus, top-row cards are linked to the dropdown when no sidebar
 * is used, and left-edge cards get the sidebar escape callback.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.MyListStore
import com.dortatra.tv.data.WatchProgressStore
import com.dortatra.tv.ui.util.safeFocusTraversal

/**
 * Carries everything the grid body needs as constructor state so invoke can run as a composable;
 * the MutableState fields are shared with the caller.
 */
internal class TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1x2(
    private val cols: Int,
    private val gridState: LazyGridState,
    private val displayedItems: State<List<MediaCard>>,
    private val ctx: Context,
    private val playlistId: String,
    private val useSidebar: Boolean,
    private val onCardClick: (MediaCard) -> Unit,
    private val dropdownFocus: FocusRequester,
    private val firstGridFocus: FocusRequester,
    private val watchVersion: MutableState<Int>,
    private val myListVersion: MutableState<Int>,
    private val focusedIdx: MutableState<Int>,
    private val sidebarEscapeTick: MutableState<Int>
) {
    @Composable
    operator fun invoke() {
        // The same cols value drives the top-row and left-edge checks below, so the grid shape and
        // focus rules stay consistent.
        LazyVerticalGrid(
            columns = GridCells.Fixed(cols),
            state = gridState,
            contentPadding = PaddingValues(
                horizontal = 32.dp,
                vertical = 12.dp
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Count, key, content type and item content all index into this one snapshot, so
            // indices never refer to a different list than the count.
            val items = displayedItems.value
            // Keys come from a function object wrapping the same list; a null span gives every
            // card the default one-cell span.
            items(
                count = items.size,
                key = TVBrowseScreenTVBrowseScreenGridBodyInvokeInlinedItemsIndexedDefaultClosure9x1x1x1x2x1x1x1(
                    TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1x2x1x1x1,
                    items
                ),
                span = null,
                // Every item shares the same (null) content type.
                contentType = { idx ->
                    items[idx]
                    null
                },
                itemContent = { idx ->
                    val card = items[idx]
                    val watchT = watchVersion.value

                    val watchRatio = remember(watchT, card.id) {
                        // Reading watchVersion.value just above subscribes this card to that
                        // counter, so a bump triggers the lookup again.
                        WatchProgressStore.getRatio(ctx, card.streamId, card.kind)
                    }

                    val myT = myListVersion.value

                    val isInList = remember(myT, card.id) {
                        // Series are looked up by seriesId and every other kind by streamId.
                        val key = if (card.kind == "series")
                            card.seriesId
                        else
                            card.streamId
                        MyListStore.isInList(ctx, playlistId, card.kind, key)
                    }

                    val isTopRow = idx < cols

                    val extraTv = if (useSidebar)
                        null
                    else
                        dropdownFocus

                    val extraGrid = (if (idx == 0) Modifier.focusRequester(firstGridFocus) else Modifier).then(
                        if (isTopRow && extraTv != null) Modifier.safeFocusTraversal(extraTv) else Modifier
                    )
                    val onFocus = remember(idx) {
                        // The modifier just above adds firstGridFocus only at index 0, and adds
                        // dropdown traversal only for top-row cards when no sidebar is used (idx <
                        // cols, so 0 to 4 with 5 columns).
                        TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1x2x1x1x2x1x1(idx, focusedIdx)
                    }
                    val onLeftEdgeSidebar = remember(useSidebar) {
                        // The isLeftEdge flag below is true when idx % cols == 0, for example
                        // indices 0, 5 and 10 with 5 columns.
                        TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1x2x1x1x2x2x1(useSidebar, sidebarEscapeTick)
                    }
                    val isLeftEdge =
                        idx % cols == 0
                    val onClick = remember(
                        onCardClick,
                        card
                    ) {
                        TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1x2x1x1x2x3x1(onCardClick, card)
                    }
                    val onAddClick = remember(
                        card,
                        ctx,
                        playlistId
                    ) {
                        // myListVersion is passed as the state holder, not its current value.
                        TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1x2x1x1x2x4x1(card, ctx, playlistId, myListVersion)
                    }
                    CompactPoster(card, watchRatio, isInList, extraGrid, onFocus, onLeftEdgeSidebar, isLeftEdge, onClick = onClick, onAddClick = onAddClick)
                },
            )
        }
    }
}
