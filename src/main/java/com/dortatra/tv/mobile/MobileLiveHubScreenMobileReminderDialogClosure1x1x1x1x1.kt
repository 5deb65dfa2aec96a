/*
 * Acts as a no-argument callback that adds or removes a program reminder, choosing by the flag
 * captured when it was built rather than rereading the store, then increments shared Compose
 * state.
 */
package com.dortatra.tv.mobile

/** Toggles the reminder for [prog] on [channel]: removes it if set, otherwise stores
 *  and schedules it; then bumps [reminderVersion]. */
internal class MobileLiveHubScreenMobileReminderDialogClosure1x1x1x1x1(
    private val hasReminder: Boolean,
    private val ctx: android.content.Context,
    private val channel: com.dortatra.tv.data.MediaCard,
    private val prog: com.dortatra.tv.data.EpgProgram,
    private val playlistId: String,
    private val reminderVersion: androidx.compose.runtime.MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        if (hasReminder) {
            // The reminder is identified by stream id plus program start time.
            com.dortatra.tv.data.ReminderStore.remove(ctx, channel.streamId, prog.startMs)
        } else {
            val r = com.dortatra.tv.data.ReminderStore.Reminder(
                playlistId = playlistId,
                streamId = channel.streamId,
                channelName = channel.title,
                programTitle = prog.title,
                startMs = prog.startMs,
            )
            com.dortatra.tv.data.ReminderStore.add(ctx, r)
            // The reminder is stored before it is scheduled.
            com.dortatra.tv.notifications.EpgReminderScheduler.schedule(ctx, r)
        }
        // This runs after either branch, so any composable reading this state recomposes and can
        // pick up the new reminder status.
        reminderVersion.value = reminderVersion.value + 1
    }
}
