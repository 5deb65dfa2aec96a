/*
 * Stores each genre it receives into the shared focused-genre state, replacing whatever genre was
 * held before.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.ui.screens.home.Genre

internal class TVMainMenuScreenTVMainMenuScreenClosure6x10x2x16x1(
    private val focusedGenreSeriesState: MutableState<Genre?>,
) : (Genre) -> Unit {
    override fun invoke(it: Genre) { focusedGenreSeriesState.value = it }
}
