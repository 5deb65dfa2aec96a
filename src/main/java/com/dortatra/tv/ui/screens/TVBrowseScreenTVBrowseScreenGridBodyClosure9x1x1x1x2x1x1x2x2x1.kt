package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

/** Bumps the escape tick so the sidebar takes focus back, when a sidebar is shown. */
internal class TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1x2x1x1x2x2x1(
    private val useSidebar: Boolean,
    private val escapeTick: androidx.compose.runtime.MutableState<Int>,
) : () -> Unit {
    override fun invoke() { if (useSidebar) escapeTick.value += 1 }
}
