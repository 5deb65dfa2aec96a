/*
 * Renders one grid cell by taking the MediaCard at index and showing it as a MobileVodCard. Its
 * click handler is remembered and keyed on playlist, type, card, nav and playlistId.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist

public class MobileBrowseScreenMobileBrowseScreenInvokeInlinedItemsDefaultClosure3x4x6x1x5(
    private val items: List<MediaCard>,
    private val playlist: Playlist,
    private val type: String,
    private val nav: NavController,
    private val playlistId: String,
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // index must lie within items, or the lookup throws.
        val card = items[index]
        // Recompositions reuse the handler and rebuild it only when one of these five inputs
        // changes.
        val onClick = remember(playlist, type, card, nav, playlistId) {
            MobileBrowseScreenMobileBrowseScreenClosure3x4x6x1x2x1x1(playlist, type, card, nav, playlistId)
        }
        MobileVodCard(item = card, onClick = onClick)
    }
}
