package com.dortatra.tv.ui.screens.home

/**
 * LazyColumn key for [SidebarItem] entries: the id of the item at the index.
 */
internal class CategorySidebarCategorySidebarClosure2x2x1x1(
    private val items: List<SidebarItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = items[index].id
}
