/*
 * Quarters an int by truncating division: 7 gives 1, and 3 gives 0.
 */
package com.dortatra.tv.ui.player

internal object NextEpisodeCardNextEpisodeCardClosure3x2 : (Int) -> Int {
    override fun invoke(it: Int): Int = it / 4
}
