/*
 * Stateless singleton function that maps a movie collection to its id, returned as Any?.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.ui.screens.home.MovieCollection

internal object MobileHomeScreenCollectionsPageMobileClosure1x1x2 : (MovieCollection) -> Any? {
    override fun invoke(it: MovieCollection): Any? {
        return it.id
    }
}
