package com.dortatra.tv.ui.screens

/** Item key for the sidebar list: entry id plus its position. */
internal class TVBrowseScreenVodSidebarClosure3x3x1x1(
    private val entries: List<SidebarEntry>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = "${entries[index].id}-$index"
}
