/*
 * Fills a lazy list with one header item followed by one row per category, giving the header and
 * every row the same selected id and pick callback. The key and content-type lambdas are wrapped
 * around the same list, so Compose can map each row index back to its category.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyListScope
import com.dortatra.tv.data.XtreamCategory

/**
 * Builds the body of the category picker list: a header item followed by
 * one row per category, with clicks forwarded to [onPick].
 */
internal class MobileLiveHubScreenMobileCategoryPickerSheetClosure1x1x1x1(
    private val categories: List<XtreamCategory>,
    private val selectedId: String,
    private val onPick: (String?) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The header is the first item, so category rows start at list index 1.
        lazyColumn.item(content = { MobileLiveHubScreenMobileCategoryPickerSheetClosure1x1x1x1x1(selectedId, onPick)(this) })
        val list = categories
        val keySelector: ((XtreamCategory) -> Any)? = MobileLiveHubScreenMobileCategoryPickerSheetClosure1x1x1x1x2
        val sel = selectedId
        val pick = onPick
        val contentType: (XtreamCategory) -> Any? = MobileLiveHubScreenMobileCategoryPickerSheetInvokeInlinedItemsDefaultClosure1x1x1x1x1
        // The key wrapper is built only when keySelector is non-null, which it always is here. One
        // row is created per category, in list order.
        lazyColumn.items(
            count = list.size,
            key = if (keySelector != null) MobileLiveHubScreenMobileCategoryPickerSheetInvokeInlinedItemsDefaultClosure1x1x1x1x2(keySelector, list) else null,
            contentType = MobileLiveHubScreenMobileCategoryPickerSheetInvokeInlinedItemsDefaultClosure1x1x1x1x3(contentType, list),
            itemContent = { MobileLiveHubScreenMobileCategoryPickerSheetInvokeInlinedItemsDefaultClosure1x1x1x1x4(list, sel, pick)(this, it) },
        )
    }
}
