/*
 * Accepts any sidebar item and does nothing with it.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.ui.screens.home.SidebarItem

internal object TVBrowseScreenTVBrowseScreenClosure9x2x1 : (com.dortatra.tv.ui.screens.home.SidebarItem) -> Unit {
    override fun invoke(it: com.dortatra.tv.ui.screens.home.SidebarItem) {}
}
