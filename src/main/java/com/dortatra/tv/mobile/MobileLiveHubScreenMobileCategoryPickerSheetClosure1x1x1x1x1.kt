/*
 * Function object that draws the fixed first row of the category sheet, which uses the empty id.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * The "All channels" item's composable body in [MobileCategoryPickerSheet].
 */
internal class MobileLiveHubScreenMobileCategoryPickerSheetClosure1x1x1x1x1(
    private val selectedId: String,
    private val onPick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // The empty string is passed both as the row's id and as the selection test, so picking it
        // hands the empty id to onPick.
        CategorySheetRow(
            "",
            "All channels",
            selectedId == "",
            onPick,
        )
    }
}
