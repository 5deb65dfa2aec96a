/*
 * Draws a fixed-width TV sidebar: a header with an accent bar, the uppercased title and an item
 * count, a thin divider, then a lazy list of category rows. The selected id drives both an
 * automatic scroll that brings its row into view and the per-row highlight, while each row tracks
 * its own focus locally. Row rendering goes through SidebarRow, which reports focus gains and
 * Enter presses to the caller's callbacks and hands the optional up and right requesters to its
 * focus traversal.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.util.safeFocusTraversal

/**
 * Category sidebar column (240dp wide by default). Renders a header
 * with [title] and the item count, then a LazyColumn with one row
 * per [SidebarItem], and scrolls the selected row into view whenever
 * the selection or the items change.
 *
 * Parameters:
 *   - items: ordered list of sidebar rows.
 *   - selectedId: id of the currently selected row (drives the
 *     highlight and the accent bar on the leading edge).
 *   - title: small header label above the column.
 *   - firstItemFocus: requester for the first row.
 *   - onFocus: invoked when a row gains focus.
 *   - onEnter: invoked when the user confirms a row.
 *   - topRowUpTarget, rightTarget: optional focus targets handed to
 *     the rows' focus traversal.
 *   - selectedItemFocus: optional requester for the selected row.
 */
@Composable
fun CategorySidebar(
    items: List<com.dortatra.tv.ui.screens.home.SidebarItem>,
    selectedId: String?,
    title: String,
    firstItemFocus: FocusRequester,
    onFocus: (com.dortatra.tv.ui.screens.home.SidebarItem) -> Unit,
    onEnter: (com.dortatra.tv.ui.screens.home.SidebarItem) -> Unit,
    topRowUpTarget: FocusRequester? = null,
    rightTarget: FocusRequester? = null,
    selectedItemFocus: FocusRequester? = null,
    width: Dp = 240.dp
) {
    // Held across recompositions so the scroll effect and the LazyColumn share one scroll
    // position.
    val listState = rememberLazyListState()
    // Keyed on both selectedId and items, so a new selection or a new list restarts the effect and
    // cancels any scroll animation still running.
    LaunchedEffect(selectedId, items) {
        val idx = items.indexOfFirst { it.id == selectedId }
        // indexOfFirst gives -1 when selectedId is null or matches no row, and in that case the
        // list is left where it is.
        if (idx < 0) return@LaunchedEffect
        runCatching {
            // Bring the selected row into view, offset slightly
            // below the top edge; scroll failures are ignored.
            listState.animateScrollToItem(index = idx.coerceAtLeast(0), scrollOffset = -140)
        }
    }

    // The sidebar's dark background covers the whole height, including the area below the last
    // row.
    Column(
        modifier = Modifier
            .width(width)
            .fillMaxHeight()
            .background(Color(0xFF05080F)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header (compact — 1-line "N categories" subtitle).
        Column(
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The same 3 by 18dp cyan bar marks selected rows, so the header and the selected
                // row share one accent.
                Box(Modifier.size(3.dp, 18.dp).background(cyan, RoundedCornerShape(2.dp)))
                Spacer(Modifier.width(8.dp))
                Text(
                    title.uppercase(),
                    color = cyan,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = inter,
                    letterSpacing = 2.5.sp
                )
            }
            Spacer(Modifier.height(4.dp))
            // Counts every entry in items, so the number always equals the number of rows in the
            // list below.
            Text(
                text = "${items.size} categories",
                color = Color(0xFF64748B),
                fontSize = 11.sp,
                fontFamily = inter
            )
        }

        // One-pixel-high line at about 8% white that separates the header from the list.
        Box(Modifier.fillMaxWidth().height(1.dp).background(Color(0x14FFFFFF)))

        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            reverseLayout = false
        ) {
            // The key lambda is built from the same items list, so rows keep their identity when
            // the list is reordered. Each row's content is produced by
            // CategorySidebarCategorySidebarClosure2x2x1x2 from the captured arguments and then
            // called with the item scope and the index.
            items(
                count = items.size,
                key = CategorySidebarCategorySidebarClosure2x2x1x1(items),
                itemContent = { i -> CategorySidebarCategorySidebarClosure2x2x1x2(
                    items,
                    selectedId,
                    topRowUpTarget,
                    rightTarget,
                    onFocus,
                    onEnter,
                    firstItemFocus,
                    selectedItemFocus
                )(this, i) }
            )
        }
    }
}

@Composable
internal fun SidebarRow(
    label: String,
    selected: Boolean,
    focusMod: Modifier,
    topRowUpTarget: FocusRequester?,
    rightTarget: FocusRequester?,
    onFocus: () -> Unit,
    onEnter: () -> Unit
) {
    // Local per-row state that is set only from onFocusChanged below. It colours this row without
    // going through the caller.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(10.dp)
    // Focus is checked before selection, so a row that is both focused and selected shows the cyan
    // tint, not the grey one.
    val bg = when {
        focused -> cyan.copy(alpha = .18f)
        selected -> Color(0x331F2937)
        else -> Color.Transparent
    }
    // Modifier order matters here. The background and border come before the padding, so they fill
    // the full 40dp row and only the content is inset. onFocusChanged sits before focusable so it
    // sees that node's focus state.
    Row(
        modifier = focusMod
            .fillMaxWidth()
            .height(40.dp)
            .background(bg, shape)
            .border(if (focused) 2.dp else 0.dp,
                if (focused) cyan else Color.Transparent, shape)
            .onFocusChanged {
                focused = it.isFocused
                // Fires only when focus is gained, not when it is lost, so moving through the list
                // calls onFocus once per row reached.
                if (it.isFocused) onFocus()
            }
            .safeFocusTraversal(
                up = topRowUpTarget,
                right = rightTarget
            )
            .focusable()
            .clickableWithEnter(onClick = onEnter)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Both branches reserve 13dp before the label (a 3dp bar plus a 10dp spacer, or a single
        // 13dp spacer), so selected and unselected labels start at the same x.
        if (selected) {
            Box(Modifier.size(3.dp, 18.dp).background(cyan, RoundedCornerShape(2.dp)))
            Spacer(Modifier.width(10.dp))
        } else {
            Spacer(Modifier.width(13.dp))
        }
        // Kept to one line with an ellipsis, so a long label cannot grow past the fixed 40dp row
        // height.
        Text(
            text = label,
            color = if (selected || focused) Color.White else Color(0xFFCBD5E1),
            fontSize = 13.sp,
            fontWeight = if (selected || focused) FontWeight.Bold else FontWeight.Medium,
            fontFamily = inter,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
