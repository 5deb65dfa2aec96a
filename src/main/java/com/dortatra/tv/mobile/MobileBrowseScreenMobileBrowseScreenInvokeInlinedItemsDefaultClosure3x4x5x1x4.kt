/*
 * Composable that draws one row of the live list. It takes the card at the given index and flags
 * it as now playing when its streamId matches lastPlayedStreamId. It then hands MobileLiveRow a
 * play action; the item scope parameter is not used.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist

class MobileBrowseScreenMobileBrowseScreenInvokeInlinedItemsDefaultClosure3x4x5x1x4(
    internal val items: List<MediaCard>,
    internal val playlist: Playlist?,
    internal val lastPlayedStreamId: MutableState<Int>,
    internal val nav: NavController,
    internal val playlistId: String,
    internal val selectedCatId: MutableState<String>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val card = items[index]
        val nowPlaying = card.streamId == lastPlayedStreamId.value
        // The action is remembered against these arguments, so recomposing with equal card and
        // state keeps the same LivePlayAction instance instead of building a new one.
        val onPlay = remember(
            playlist,
            card,
            lastPlayedStreamId,
            nav,
            playlistId,
            selectedCatId
        ) {
            LivePlayAction(
                playlist,
                card,
                nav,
                playlistId,
                lastPlayedStreamId,
                selectedCatId
            )
        }
        MobileLiveRow(card, nowPlaying, onPlay)
    }
}
