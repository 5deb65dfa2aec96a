/*
 * Renders one category sidebar row for a lazy list slot: the category at the given index supplies
 * the name, the row shows as selected when its index equals selectedIndex, and its focus requester
 * comes from the shared per-index map.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import com.dortatra.tv.data.XtreamCategory

internal class TVLiveBrowseScreenCategorySidebarClosure4x2x1x2(
    private val categories: List<XtreamCategory>,
    private val selectedIndex: Int,
    private val onSelect: (Int) -> Unit,
    private val onEnter: (Int) -> Unit,
    private val focusByIndex: Map<Int, FocusRequester>,
) {
    @Composable
    operator fun invoke(
        lis: LazyItemScope,
        index: Int,
    ) {
        val idx = index
        val cat = categories[idx]
        CategoryRow(
            name     = cat.category_name,
            selected = idx == selectedIndex,
            modifier = Modifier.focusRequester(categorySidebarReqFor(focusByIndex, idx)),
            onSelect = remember(onSelect, idx) {
                { onSelect(idx) }
            },
            onEnter  = remember(onEnter, idx) {
                { onEnter(idx) }
            },
        )
    }
}
