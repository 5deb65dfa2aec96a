/*
 * Draws one sidebar entry chosen by index. Divider entries become a thin padded full-width line,
 * and other entries become a SidebarRow marked selected when its id equals selectedId.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Content of one sidebar list item: either a divider line or a selectable row. */
internal class TVBrowseScreenVodSidebarClosure3x3x1x2(
    private val entries: List<SidebarEntry>,
    private val selectedId: String,
    private val onFocus: (String) -> Unit,
    private val onEnter: (String) -> Unit,
    private val focusByIndex: Map<Int, FocusRequester>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, idx: Int) {
        // idx must lie within entries, or the lookup throws.
        val entry = entries[idx]
        if (entry.isDivider) {
            Box(
                Modifier.padding(horizontal = 24.dp, vertical = 10.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0x14FFFFFF)),
            )
        } else {
            // Only non-divider rows get a focus requester from focusByIndex here. Both callbacks
            // pass the entry's id, not its index, to the caller.
            SidebarRow(
                entry = entry,
                isSelected = entry.id == selectedId,
                modifier = Modifier.focusRequester(reqFor(focusByIndex, idx)),
                onFocus = { onFocus(entry.id) },
                onEnter = { onEnter(entry.id) },
            )
        }
    }
}
