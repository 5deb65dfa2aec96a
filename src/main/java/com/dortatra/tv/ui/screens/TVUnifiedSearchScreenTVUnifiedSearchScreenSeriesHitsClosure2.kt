/*
 * Maps a MediaCard to its title, as one shared, stateless (MediaCard) -> String function object.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.MediaCard

internal object TVUnifiedSearchScreenTVUnifiedSearchScreenSeriesHitsClosure2 : (MediaCard) -> String {
    override fun invoke(it: MediaCard): String {
        return it.title
    }
}
