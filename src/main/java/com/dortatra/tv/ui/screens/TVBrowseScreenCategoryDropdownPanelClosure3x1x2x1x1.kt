package com.dortatra.tv.ui.screens

/** Item key for the category dropdown list: the id of the entry at the given index. */
internal class TVBrowseScreenCategoryDropdownPanelClosure3x1x2x1x1(
    private val entries: List<SidebarEntry>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = entries[index].id
}
