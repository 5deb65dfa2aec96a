package com.dortatra.tv.ui.screens

import androidx.compose.ui.focus.FocusState

// Focus listener that ignores every focus change.
internal object TVLiveBrowseScreenChannelRowClosure3x3 : (FocusState) -> Unit {
    override operator fun invoke(fs: FocusState) = Unit
}
