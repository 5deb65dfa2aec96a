/*
 * Click action that toggles the card as a SERIES favorite through the supplied callback, keyed by
 * seriesId rather than streamId.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.FavoritesStore
import com.dortatra.tv.data.MediaCard

internal class TVUnifiedSearchScreenSearchResultsPaneClosure2x3x2x1(private val toggleFavorite: (Int, FavoritesStore.FavoriteType, String) -> Unit, private val mc: MediaCard) : () -> Unit {
    override fun invoke() {
        this@TVUnifiedSearchScreenSearchResultsPaneClosure2x3x2x1.toggleFavorite.invoke(mc.seriesId, FavoritesStore.FavoriteType.SERIES, mc.title)
    }
}
