package com.dortatra.tv.ui.screens.home

/**
 * Press handler that picks the "top" layout.
 */
internal class LayoutTopPick(private val onPicked: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onPicked("top")
    }
}
