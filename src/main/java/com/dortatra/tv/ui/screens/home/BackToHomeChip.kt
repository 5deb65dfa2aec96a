package com.dortatra.tv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavController

/**
 * Only groups its arguments into a triple; nothing is rendered.
 */
@Composable
fun BackToHomeChip(
    nav: NavController,
    playlistId: String,
    focusRequester: FocusRequester? = null,
) {
    Triple(nav, playlistId, focusRequester)
}
