/*
 * Renders the chip for one program in the LazyRow. It looks up whether ReminderStore holds a
 * reminder for that program on this stream, and passes a tap action that writes the program into
 * the shared reminderFor state.
 */
package com.dortatra.tv.mobile

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.dortatra.tv.data.EpgProgram
import com.dortatra.tv.data.ReminderStore

/** The per-item composable body for the program LazyRow. */
class MobileLiveHubScreenEpgTimelineStripInvokeInlinedItemsDefaultClosure3x2x1x4(
    private val items: List<EpgProgram>,
    private val streamId: Int,
    private val reminderVersion: MutableState<Int>,
    private val ctx: Context,
    private val reminderFor: MutableState<EpgProgram?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or this lookup throws.
        val p = items[index]
        // Re-checked whenever the reminder version changes.
        val remindedAt = remember(p.startMs, streamId, reminderVersion.value) {
            // The check is keyed by stream and start time, so two programs with the same startMs
            // on one stream share a result.
            ReminderStore.exists(ctx, streamId, p.startMs)
        }
        // Only programs that haven't started yet can get a reminder.
        val tmp0_p: () -> Unit = remember(p) {
            { if (p.startMs > System.currentTimeMillis()) reminderFor.value = p }
        }
        EpgTimelineChip(
            p,
            remindedAt,
            tmp0_p,
        )
    }
}
