/*
 * Maps a MovieCollection to its displayName, as one shared, stateless function object of type
 * (MovieCollection) -> String.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.ui.screens.home.MovieCollection

internal object TVUnifiedSearchScreenTVUnifiedSearchScreenCollectionsHitsClosure2 : (MovieCollection) -> String {
    override fun invoke(it: MovieCollection): String {
        return it.displayName
    }
}
