/*
 * Function object that maps a list index to an XtreamCategory row, marking the row selected when
 * its category_id equals selectedId.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dortatra.tv.data.XtreamCategory

/** The per-item composable body for the category picker list. */
class MobileLiveHubScreenMobileCategoryPickerSheetInvokeInlinedItemsDefaultClosure1x1x1x1x4(
    private val items: List<XtreamCategory>,
    private val selectedId: String,
    private val onPick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val cat = items[index]
        // Picking this row passes cat.category_id to onPick.
        CategorySheetRow(
            cat.category_id,
            cat.category_name,
            selectedId == cat.category_id,
            onPick,
        )
    }
}
