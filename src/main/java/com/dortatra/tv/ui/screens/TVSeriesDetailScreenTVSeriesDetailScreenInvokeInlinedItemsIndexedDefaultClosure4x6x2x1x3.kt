/*
 * Draws one cast card per index, handing it a click action built from the navigation controller,
 * the playlist id and that cast member.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.dortatra.tv.data.TmdbCastMember

// Item content of the cast row: one SeriesCastCard per cast member.
class TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedItemsIndexedDefaultClosure4x6x2x1x3(
    private val items: List<TmdbCastMember>,
    private val navController: NavController,
    private val playlistId: String
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val castMember = items[index]
        // All three inputs are keys, so the same action instance is reused across recompositions
        // until any of them changes.
        val onClick = remember(navController, playlistId, castMember) { OpenPersonAction(navController, playlistId, castMember) }
        SeriesCastCard(castMember, onClick)
    }
}
