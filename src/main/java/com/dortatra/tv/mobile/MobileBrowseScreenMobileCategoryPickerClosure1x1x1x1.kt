/*
 * Fills a LazyColumn with category picker rows: one fixed "All categories" row first, then one row
 * per category in list order. Each row gets the shared onPick and is marked selected when its id
 * equals selectedId.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyListScope

import com.dortatra.tv.data.XtreamCategory

internal class MobileBrowseScreenMobileCategoryPickerClosure1x1x1x1(
    private val categories: List<XtreamCategory>,
    private val selectedId: String,
    private val onPick: (String) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // This row is added without a key, so only its position identifies it.
        lazyColumn.item {
            CategoryPickerRow(
                id = "",
                name = "All categories",
                isSelected = selectedId == "",
                onPick = onPick,
            )
        }
        for (cat in categories) {
            // Keys must be unique within the lazy list, so repeated category_id values would
            // clash.
            lazyColumn.item(key = cat.category_id) {
                CategoryPickerRow(
                    id = cat.category_id,
                    name = cat.category_name,
                    isSelected = selectedId == cat.category_id,
                    onPick = onPick,
                )
            }
        }
    }
}
