/*
 * Draws one lazy-list row per channel index. It reads that channel's programmes from the shared
 * map, works out which of them have scheduled recordings, and passes both to ProgramsRow over the
 * fixed timeline window. A click stores the channel and the programme in the two dialog states for
 * whatever reads them.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.EpgProgram
import com.dortatra.tv.data.MediaCard

/** One programme row of the grid; selecting a programme opens its dialog. */
internal class TVEpgGridScreenTVEpgGridScreenClosure4x2x2x1x1x2(
    private val channels: List<MediaCard>,
    private val channelPrograms: SnapshotStateMap<Int, List<EpgProgram>>,
    private val timelineStart: Long,
    private val timelineEnd: Long,
    private val scheduled: MutableState<List<DvrApi.Scheduled>>,
    private val dialogChannel: MutableState<MediaCard?>,
    private val dialogProgram: MutableState<EpgProgram?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val ch = channels[index]
        // Until the EPG fetch stores an entry for this stream id, the row gets an empty list.
        val programs = channelPrograms[ch.streamId].orEmpty()
        // Scheduled recordings of this channel carry epg ids prefixed with "ch<streamId>-"
        val scheduledIds = remember(scheduled.value, ch.streamId) {
            scheduled.value.filter { it.epg_id.startsWith("ch${ch.streamId}-") }
                .map { it.epg_id }.toSet()
        }
        // Keyed on ch, so the click lambda is reused while the row shows the same channel.
        val onProgramClick = remember(ch) {
            { p: EpgProgram ->
                dialogChannel.value = ch
                dialogProgram.value = p
            }
        }
        ProgramsRow(
            programs,
            timelineStart,
            timelineEnd,
            ch.streamId,
            scheduledIds,
            onProgramClick
        )
    }
}
