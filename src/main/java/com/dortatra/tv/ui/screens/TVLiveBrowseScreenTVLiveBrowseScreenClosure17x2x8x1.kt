package com.dortatra.tv.ui.screens

/** Action that does nothing. */
internal object TVLiveBrowseScreenTVLiveBrowseScreenClosure17x2x8x1 : () -> Unit {
    override fun invoke() {}
}
