package com.dortatra.tv.ui.screens.home

/** A row of [CategorySidebar]: a stable id (the category id) and its label. */
data class SidebarItem(
    val id: String,
    val label: String,
)
