/*
 * Callback that writes each newly chosen request type string into the shared type state.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState

internal class RequestContentSheetRequestContentSheetClosure1x1x1x4x1(
    private val typeState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) { setType(typeState, value) }
}
