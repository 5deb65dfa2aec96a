/*
 * Computes how many poster columns fit in the width given by the BoxWithConstraintsScope. It
 * reports that count through a LaunchedEffect keyed on it, and renders the grid body with the same
 * count inside PositionFocusedItemInLazyLayout. The grid state, items, focus requesters and
 * version counters pass straight through to the body closure, so both work on the same
 * MutableState holders.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.ui.tv.PositionFocusedItemInLazyLayout

/**
 * Body content for the VOD grid: derives the column count from the available
 * width and lays the grid out inside PositionFocusedItemInLazyLayout.
 */
internal class TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1(
    private val gridColumnCount: MutableState<Int>,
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
    private val sidebarEscapeTick: MutableState<Int>,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // 124dp poster + 12dp h-gap → column count.
        val posterDp = 124
        val hGap = 12
        // Each column needs a poster plus one gap, but the last column needs no trailing gap, so
        // hGap is added to maxWidth. For 400dp, (400+12)/(124+12) = 3.03 gives 3 columns, and
        // widths under 124dp would give 0, which is raised to 1.
        val cols = ((scope.maxWidth + hGap.dp) / (posterDp.dp + hGap.dp)).toInt().coerceAtLeast(1)
        // Publishes the column count whenever it changes.
        val syncColumnCount = remember(cols) {
            TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1x1x1(cols, gridColumnCount)
        }
        LaunchedEffect(cols, block = syncColumnCount)
        PositionFocusedItemInLazyLayout(
            parentFraction = 0.3f,
        ) {
            TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1x2(
                cols,
                gridState,
                displayedItems,
                ctx,
                playlistId,
                useSidebar,
                onCardClick,
                dropdownFocus,
                firstGridFocus,
                watchVersion,
                myListVersion,
                focusedIdx,
                sidebarEscapeTick,
            )()
        }
    }
}
