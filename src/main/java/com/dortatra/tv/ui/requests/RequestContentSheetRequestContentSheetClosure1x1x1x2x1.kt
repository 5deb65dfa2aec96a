/*
 * Change callback passing each new value unchanged to setContactEmail with the contact email
 * state.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState

internal class RequestContentSheetRequestContentSheetClosure1x1x1x2x1(
    private val contactEmail: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        setContactEmail(contactEmail, it)
    }
}
