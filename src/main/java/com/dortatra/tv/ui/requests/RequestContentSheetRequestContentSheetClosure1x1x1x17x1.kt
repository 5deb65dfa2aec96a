/*
 * Change callback passing each new value unchanged to setEpisodes with the episodes state.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState

internal class RequestContentSheetRequestContentSheetClosure1x1x1x17x1(
    private val episodes: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        setEpisodes(episodes, it)
    }
}
