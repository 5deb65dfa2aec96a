package com.dortatra.tv.ui.screens

import com.dortatra.tv.ui.screens.home.SidebarItem

/** Sidebar selection handler that ignores the selected item. */
internal object TVLiveBrowseScreenTVLiveBrowseScreenClosure17x1x1 : (SidebarItem) -> Unit {
    override fun invoke(it: SidebarItem) {}
}
