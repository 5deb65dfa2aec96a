/*
 * Builds one channel row for a lazy list slot, taking the card, the now and next EPG text and the
 * favourite flag for the index, and passing index-bound callbacks to ChannelRow. Row 0 also gets
 * the pane's first-channel focus requester and an optional target for moving focus up. Two shared
 * MutableState counters link rows to outside events: reading epgVersion subscribes each row to EPG
 * refreshes, and the favourite toggle increments favVersion so anything reading that counter
 * recomposes.
 */
package com.dortatra.tv.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.FavoritesStore
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.ui.util.safeFocusTraversal

internal class TVLiveBrowseScreenChannelsPaneClosure3x1x1x2(
    private val firstChannelFocus: FocusRequester,
    private val channels: List<MediaCard>,
    private val favs: Set<Int>,
    private val onFocusChange: (Int) -> Unit,
    private val onPlay: (Int) -> Unit,
    private val onLongPress: (Int) -> Unit,
    private val onLeftEdge: () -> Unit,
    private val ctx: Context,
    private val playlistId: String,
    private val armedChannelIdx: Int?,
    private val focusByIndex: Map<Int, FocusRequester>,
    private val topRowUpTarget: FocusRequester?,
    private val epgVersion: MutableState<Int>,
    private val favVersion: MutableState<Int>,
) {
    @Composable
    operator fun invoke(lis: LazyItemScope, index: Int) {
        val idx = index
        // The first row also carries the pane's first-channel requester and,
        // when one is given, an explicit target for moving focus up.
        val rowMod = if (index == 0) {
            var rowBase: Modifier =
                Modifier.focusRequester(firstChannelFocus)
                        .focusRequester(channelsPaneReqFor(focusByIndex, index))
            if (topRowUpTarget != null) {
                rowBase = rowBase.safeFocusTraversal(up = topRowUpTarget)
            }
            rowBase
        } else {
            Modifier.focusRequester(channelsPaneReqFor(focusByIndex, index))
        }
        // Numbers are one-based for display: the item at index 0 shows 1, and index 4 shows 5.
        val chNumber = index + 1
        val mediaCard = channels.get(index)
        // Reading epgVersion makes the row recompose when the EPG is refreshed.
        val epgShort = EpgService.nowPlaying(channels.get(index).streamId)
        epgVersion.value
        val epgNext = EpgService.nextUp(channels.get(index).streamId)
        epgVersion.value
        // favs holds stream ids, so the check uses the channel's streamId rather than its position
        // in the list.
        val isFav = favs.contains(channels.get(index).streamId)
        // Each callback is remembered against its inputs, so ChannelRow gets the same lambda
        // across recompositions until the callback or index changes.
        val tmpEvent = remember(onFocusChange, idx) {
            { onFocusChange(idx) }
        }
        val tmpEvent_1 = remember(onPlay, idx) {
            { onPlay(idx) }
        }
        val tmpEvent_2 = remember(onLongPress, idx) {
            { onLongPress(idx) }
        }
        // The store is updated before favVersion is bumped. channels is a key, so a new list
        // rebinds the lambda to the right stream id.
        val tmpEvent_3 = remember(ctx, playlistId, channels, idx) {
            {
                FavoritesStore.toggle(ctx, playlistId, channels[idx].streamId)
                favVersion.value = favVersion.value + 1
            }
        }
        ChannelRow(
            number         = chNumber,
            channel        = mediaCard,
            nowPlaying     = epgShort,
            nextUp         = epgNext,
            isFavorite     = isFav,
            modifier       = rowMod,
            onFocusChange  = tmpEvent,
            onPlay         = tmpEvent_1,
            onLongPress    = tmpEvent_2,
            onLeftEdge     = onLeftEdge,
            onToggleFav    = tmpEvent_3,
            isArmed        = armedChannelIdx == idx,
        )
    }
}
