/*
 * Callback that sets the phase to PICK and touches no other state.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState

internal class RequestContentSheetRequestContentSheetClosure1x1x1x19x1(
    private val phase: MutableState<Phase>
) : Function0<Unit> {
    override fun invoke() {
        setPhase(phase, Phase.PICK)
    }
}
