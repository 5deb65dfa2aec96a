/*
 * Orders TmdbEpisode values by episode_number, smallest first, for use in sorting.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.TmdbEpisode

/** Compares TmdbEpisodes by episode number ascending. */
class MultiEpisodePickerPhaseMultiEpisodePickerPhaseInvokeInlinedSortedByClosure7x5x1x1<T> : Comparator<TmdbEpisode?> {
    override fun compare(e1: TmdbEpisode?, e2: TmdbEpisode?): Int {
        // A null episode throws a NullPointerException here, so only non-null entries may be
        // sorted.
        val epNum1 = e1!!.episode_number
        val epNum2 = e2!!.episode_number
        return compareValues(epNum1, epNum2)
    }
}
