/*
 * Stores the movie year it receives into the focused-year state; each call replaces the earlier
 * value.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.ui.screens.home.MovieYear

internal class TVMainMenuScreenTVMainMenuScreenClosure6x10x2x22x1(
    private val focusedMovieYearState: MutableState<MovieYear?>,
) : (MovieYear) -> Unit {
    override fun invoke(it: MovieYear) { focusedMovieYearState.value = it }
}
