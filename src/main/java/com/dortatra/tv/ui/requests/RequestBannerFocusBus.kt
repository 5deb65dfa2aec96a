package com.dortatra.tv.ui.requests

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester

/**
 * Shares the request banner's [FocusRequester] with D-pad routing elsewhere.
 * Null while no requester is registered.
 */
object RequestBannerFocusBus {
    var current: FocusRequester? by mutableStateOf(null)
}
