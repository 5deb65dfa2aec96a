/*
 * Fills a lazy list with one pill per category, marking only the pill at selectedIndex as selected
 * and reporting a picked pill's index through onPick. Only the first item gets firstItemFocus, so
 * focus can be moved into the list from outside.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

internal class TVLiveBrowseScreenLiveCategoryPanelClosure3x1x2x1x1(
    private val categories: List<com.dortatra.tv.data.XtreamCategory>,
    private val selectedIndex: Int,
    private val firstItemFocus: FocusRequester,
    private val onPick: (Int) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        run {
            val categories = this.categories
            // Items are keyed by category_id, so the ids must be unique within categories because
            // Compose rejects duplicate keys. An empty list emits no items, and then no item
            // carries firstItemFocus.
            listScope.items(count = categories.size, key = { categories[it].category_id }) { i ->
                com.dortatra.tv.ui.screens.LiveCategoryPill(
                    label = categories[i].category_name, selected = i == selectedIndex,
                    modifier = if (i == 0) Modifier.focusRequester(firstItemFocus) else Modifier,
                    onPick = { onPick(i) })
            }
        }
    }
}
