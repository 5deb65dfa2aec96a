/*
 * Click action that toggles the card as a MOVIE favorite through the supplied callback, keyed by
 * stream id and labelled with its title.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.FavoritesStore
import com.dortatra.tv.data.MediaCard

internal class TVUnifiedSearchScreenSearchResultsPaneClosure2x2x2x1(private val toggleFavorite: (Int, FavoritesStore.FavoriteType, String) -> Unit, private val mc: MediaCard) : () -> Unit {
    override fun invoke() {
        this@TVUnifiedSearchScreenSearchResultsPaneClosure2x2x2x1.toggleFavorite.invoke(mc.streamId, FavoritesStore.FavoriteType.MOVIE, mc.title)
    }
}
