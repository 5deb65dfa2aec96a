/*
 * Adds or removes a reminder for one program on a channel. When hasReminder is set, it removes the
 * stored reminder, which is found by stream id and program start time. Otherwise it stores a new
 * reminder and schedules its notification. In both cases reminderVersion is bumped so that readers
 * recompose.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

internal class TVLiveBrowseScreenTVChannelActionsDialogClosure3x1x4x1x1(
    private val hasReminder: Boolean,
    private val ctx: android.content.Context,
    private val channel: com.dortatra.tv.data.MediaCard,
    private val prog: com.dortatra.tv.data.EpgProgram,
    private val playlistId: String,
    private val reminderVersion: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        unit@ run {
            // hasReminder is fixed when this action is built, so it reflects the state at that
            // moment and not a fresh lookup.
            if (this.hasReminder) {
                com.dortatra.tv.data.ReminderStore.remove(
                    this.ctx, this.channel.streamId, this.prog.startMs
                )
            } else {
                val reminder = com.dortatra.tv.data.ReminderStore.Reminder(
                    playlistId = this.playlistId,
                    streamId = this.channel.streamId,
                    channelName = this.channel.title,
                    programTitle = this.prog.title,
                    startMs = this.prog.startMs,
                )
                com.dortatra.tv.data.ReminderStore.add(this.ctx, reminder)
                com.dortatra.tv.notifications.EpgReminderScheduler.schedule(this.ctx, reminder)
            }
            this.reminderVersion.value = this.reminderVersion.value + 1
        }
    }
}
