/*
 * Toggles this card's stream in the playlist's favorites. It then bumps favVersion so readers
 * keyed on it refresh, and clears actionCard to close the current action.
 */
package com.dortatra.tv.mobile

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.FavoritesStore
import com.dortatra.tv.data.MediaCard

internal class MobileLiveHubScreenMobileLiveHubScreenClosure14x1x1x1(
    private val ctx: Context,
    private val playlistId: String,
    private val card: MediaCard,
    private val favVersion: MutableState<Int>,
    private val actionCard: MutableState<MediaCard?>,
) : Function0<Unit> {
    override fun invoke() {

        FavoritesStore.toggle(ctx, playlistId, card.streamId)
        favVersion.value = favVersion.value + 1
        actionCard.value = null
    }
}
