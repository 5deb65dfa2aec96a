package com.dortatra.tv.ui.screens.home

/**
 * Press handler that picks the "sidebar" layout.
 */
internal class LayoutSidebarPick(private val onPicked: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onPicked("sidebar")
    }
}
