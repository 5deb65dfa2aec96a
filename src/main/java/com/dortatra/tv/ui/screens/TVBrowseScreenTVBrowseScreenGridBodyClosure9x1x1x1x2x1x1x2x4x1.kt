/*
 * Toggles one card in the playlist's stored favorites, then signals observers and tells the user.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.MyListStore

/** Toggles the card in the favorites list, bumps [myListVersion] and reports the result. */
internal class TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1x2x1x1x2x4x1(
    private val item: com.dortatra.tv.data.MediaCard,
    private val ctx: android.content.Context,
    private val playlistId: String,
    private val myListVersion: androidx.compose.runtime.MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Series cards are keyed by seriesId, and all other kinds by streamId.
        val rawId = if (item.kind == "series") item.seriesId else item.streamId
        val added = MyListStore.toggle(ctx, playlistId, item.kind, rawId)
        // Raising the version lets state readers query MyListStore again after the change.
        myListVersion.value++
        Toast.makeText(ctx, if (added) "Added to Favorites" else "Removed from Favorites", Toast.LENGTH_SHORT).show()
    }
}
