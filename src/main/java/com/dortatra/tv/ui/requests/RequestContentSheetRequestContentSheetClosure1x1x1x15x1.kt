/*
 * Change callback passing each new value unchanged to setSeriesScope with the series scope state.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState

internal class RequestContentSheetRequestContentSheetClosure1x1x1x15x1(
    private val seriesScope: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        setSeriesScope(seriesScope, it)
    }
}
