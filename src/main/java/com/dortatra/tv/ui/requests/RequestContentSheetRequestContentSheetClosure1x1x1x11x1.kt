/*
 * Callback that sets the series scope to specific episodes and then moves the phase to the
 * multi-episode picker.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState

internal class RequestContentSheetRequestContentSheetClosure1x1x1x11x1(
    private val seriesScope: MutableState<String>,
    private val phase: MutableState<Phase>
) : Function0<Unit> {
    override fun invoke() {
        setSeriesScope(seriesScope, "specific_episodes")
        setPhase(phase, Phase.MULTI_EPISODE_PICKER)
    }
}
