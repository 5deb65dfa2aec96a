package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.XtreamCategory

// Item key for the category list: the category id at the given index.
internal class TVLiveBrowseScreenCategorySidebarClosure4x2x1x1(private val categories: List<XtreamCategory>) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = categories[index].category_id
}
