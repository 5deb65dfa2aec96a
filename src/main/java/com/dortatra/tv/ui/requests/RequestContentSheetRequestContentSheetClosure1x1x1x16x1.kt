/*
 * Change callback passing each new value unchanged to setSeasons with the seasons state.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState

internal class RequestContentSheetRequestContentSheetClosure1x1x1x16x1(
    private val seasons: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        setSeasons(seasons, it)
    }
}
