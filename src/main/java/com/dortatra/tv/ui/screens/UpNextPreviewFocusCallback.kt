/*
 * Focus callback that copies the preview's focused flag into shared Compose state.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

internal class TVPlayerScreenTVPlayerScreenClosure32x20x1x1(
    private val upNextPreviewFocusedDelegate: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(focused: Boolean) {
        upNextPreviewFocusedDelegate.value = focused
    }
}
