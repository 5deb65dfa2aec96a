/*
 * Renders one row of the live channel list for a lazy list index. It looks up the indexed card and
 * derives its favorite, selected and recording flags. It passes these, together with the EPG
 * version and two remembered handler objects built from the card, to MobileLiveHubRow.
 */
package com.dortatra.tv.mobile

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.dortatra.tv.data.DvrActiveState
import com.dortatra.tv.data.MediaCard

class MobileLiveHubScreenMobileLiveHubScreenInvokeInlinedItemsDefaultClosure10x2x1x4(
    private val items: List<IndexedValue<MediaCard>>,
    private val favSet: Set<Int>,
    private val recVersion: Int,
    private val selectedStreamId: MutableState<Int>,
    private val ctx: Context,
    private val playlistId: String,
    private val epgVersion: MutableState<Int>,
    private val recentVersion: MutableState<Int>,
    private val actionCard: MutableState<MediaCard?>,
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") item: LazyItemScope,
        index: Int,
    ) {
        val iv = items[index]
        // items pairs each card with its position in the full list, and that original position is
        // what is displayed, plus one, e.g. original index 4 shows as 5.
        val originalIndex = iv.index
        val card = iv.value
        // favSet holds stream ids, so membership is checked by streamId.
        val isFav = favSet.contains(card.streamId)

        // Keyed on recVersion so the remembered recording flag is
        // recomputed whenever it changes.
        val isRecording = remember(recVersion, card.title) {

            DvrActiveState.isRecording(card.title)
        }
        MobileLiveHubRow(
            originalIndex + 1,
            card,
            card.streamId == selectedStreamId.value,
            isFav,
            isRecording,
            epgVersion.value,
            remember(selectedStreamId, card, ctx, playlistId) {
                // Remembered so this handler object is rebuilt only when selectedStreamId, card,
                // ctx or playlistId changes, not on every recomposition.
                MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x7x1x1(
                    card,
                    ctx,
                    playlistId,
                    selectedStreamId,
                    recentVersion
                )
            },
            remember(card) { MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x7x2x1(card, actionCard) },
        )
    }
}
