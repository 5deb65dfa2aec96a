/*
 * Change callback passing each new value unchanged to setContactName with the contact name state.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState

internal class RequestContentSheetRequestContentSheetClosure1x1x1x1x1(
    private val contactName: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        setContactName(contactName, it)
    }
}
