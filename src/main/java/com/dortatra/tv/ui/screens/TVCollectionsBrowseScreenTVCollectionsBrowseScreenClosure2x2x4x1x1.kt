/*
 * Maps a movie collection to its id, returned with the type Any.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.ui.screens.home.MovieCollection

internal object TVCollectionsBrowseScreenTVCollectionsBrowseScreenClosure2x2x4x1x1 : (MovieCollection) -> Any {
    override fun invoke(it: MovieCollection): Any = it.id
}
