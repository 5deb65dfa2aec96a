/*
 * Change callback passing each new value unchanged to setNotes with the notes state.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState

internal class RequestContentSheetRequestContentSheetClosure1x1x1x18x1(
    private val notes: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        setNotes(notes, it)
    }
}
