package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.TmdbService

// Orders credits by year, newest first; credits without a year count as 0.
class TVPersonFilmographyScreenTVPersonFilmographyScreenInvokeSuspendInlinedSortedByDescendingClosure2x1x1 :
    Comparator<TmdbService.PersonCredit> {
    override fun compare(a: TmdbService.PersonCredit, b: TmdbService.PersonCredit): Int = compareValues(
        parseCreditYear(b) ?: 0,
        parseCreditYear(a) ?: 0,
    )
}
