/*
 * Quarters an int by truncating division: 10 gives 2, and -5 gives -1.
 */
package com.dortatra.tv.ui.player

internal object NextEpisodeCardNextEpisodeCardClosure3x1 : (Int) -> Int {
    override fun invoke(it: Int): Int = it / 4
}
