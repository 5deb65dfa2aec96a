/*
 * Records the streaming service passed to it as the focused one by writing it into the shared
 * state.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.ui.screens.home.StreamingService

internal class TVMainMenuScreenTVMainMenuScreenClosure6x10x2x10x1(
    private val focusedSsSeriesState: MutableState<StreamingService?>,
) : (StreamingService) -> Unit {
    override fun invoke(it: StreamingService) { focusedSsSeriesState.value = it }
}
