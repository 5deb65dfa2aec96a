/*
 * Renders one category pill for a given lazy-list index, marking it selected when its id equals
 * selectedId and reporting the entry's id on click.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

/** Row content of the category dropdown; the first pill carries [firstItemFocus]. */
internal class TVBrowseScreenCategoryDropdownPanelClosure3x1x2x1x2(
    private val entries: List<SidebarEntry>,
    private val selectedId: String,
    private val firstItemFocus: FocusRequester,
    private val onPick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The index must be below entries.size, or this throws, so the list's item count must
        // match entries.
        val entry = entries[index]
        // Every pill after index 0 gets a plain Modifier, and itemScope is not used.
        CategoryPill(
            entry = entry,
            isSelected = entry.id == selectedId,
            modifier = if (index == 0) Modifier.focusRequester(firstItemFocus) else Modifier,
            onClick = { onPick(entry.id) },
        )
    }
}
