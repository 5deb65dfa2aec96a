/*
 * Returns a year match's streamId, typed as Any to fit a key lambda's signature.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.DecadeYearMatchCache

internal object TVYearMoviesScreenTVYearMoviesScreenClosure7x1x3x1x1 : (DecadeYearMatchCache.YearMatch) -> Any {
    override fun invoke(it: DecadeYearMatchCache.YearMatch): Any = it.streamId
}
