/*
 * Callback that sets the shared phase state back to Phase.PICK whenever it is invoked.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState

internal class RequestContentSheetRequestContentSheetClosure1x1x1x8x1(
    private val phaseState: MutableState<Phase>,
) : () -> Unit {
    override fun invoke() { setPhase(phaseState, Phase.PICK) }
}
