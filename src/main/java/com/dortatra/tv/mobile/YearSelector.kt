/*
 * Maps a movie year to its year value, returned as Any?.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.ui.screens.home.MovieYear

internal object YearSelector : Function1<MovieYear, Any?> {
    override fun invoke(it: MovieYear,): Any? = it.year
}
