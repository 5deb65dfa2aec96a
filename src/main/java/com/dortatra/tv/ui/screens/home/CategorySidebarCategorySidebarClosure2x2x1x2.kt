/*
 * Builds one sidebar row for a lazy-list index: it looks up the SidebarItem, checks whether it is
 * first or selected, and gives SidebarRow a combined focus modifier, an up target only on the
 * first row, and per-item callbacks.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

/**
 * LazyColumn item content for one [SidebarItem]: the first row takes
 * [firstItemFocus] and [topRowUpTarget], the selected row takes
 * [selectedItemFocus] when one is given.
 */
internal class CategorySidebarCategorySidebarClosure2x2x1x2(
    private val items: List<SidebarItem>,
    private val selectedId: String?,
    private val topRowUpTarget: FocusRequester?,
    private val rightTarget: FocusRequester?,
    private val onFocus: (SidebarItem) -> Unit,
    private val onEnter: (SidebarItem) -> Unit,
    private val firstItemFocus: FocusRequester,
    private val selectedItemFocus: FocusRequester?,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or this throws IndexOutOfBoundsException.
        val item = items[index]
        // Rows with equal ids are all marked selected.
        val isSelected = item.id == selectedId
        val isFirst = index == 0
        val autoFocusModifier = if (isFirst) Modifier.focusRequester(firstItemFocus) else Modifier
        // When row 0 is also selected, both requesters chain onto it, firstItemFocus first, then
        // selectedItemFocus.
        val selectedFocusModifier = if (isSelected && selectedItemFocus != null) {
            Modifier.focusRequester(selectedItemFocus)
        } else Modifier
        val label = item.label
        // The wrapper lambdas are keyed on handler and item, so SidebarRow gets the same callbacks
        // until either changes.
        SidebarRow(
            label = label,
            selected = isSelected,
            focusMod = autoFocusModifier.then(selectedFocusModifier),
            topRowUpTarget = if (isFirst) topRowUpTarget else null,
            rightTarget = rightTarget,
            onFocus = remember(onFocus, item) { { onFocus(item) } },
            onEnter = remember(onEnter, item) { { onEnter(item) } },
        )
    }
}
