/*
 * Keeps the most recently received movie collection in the focused-collection state, replacing any
 * earlier one.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.ui.screens.home.MovieCollection

internal class TVMainMenuScreenTVMainMenuScreenClosure6x10x2x24x1(
    private val focusedCollectionState: MutableState<MovieCollection?>,
) : (MovieCollection) -> Unit {
    override fun invoke(it: MovieCollection) { focusedCollectionState.value = it }
}
