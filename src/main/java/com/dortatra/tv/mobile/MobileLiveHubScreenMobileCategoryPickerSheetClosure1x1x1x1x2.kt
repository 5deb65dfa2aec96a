package com.dortatra.tv.mobile

import com.dortatra.tv.data.XtreamCategory

/**
 * LazyColumn item key for a category in [MobileCategoryPickerSheet].
 */
internal object MobileLiveHubScreenMobileCategoryPickerSheetClosure1x1x1x1x2 : (XtreamCategory) -> Any {
    override fun invoke(c: XtreamCategory): Any = c.category_id
}
