package com.dortatra.tv.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dortatra.tv.data.ReminderStore

/** Wakes the app when a programme with a reminder ([ReminderStore]) starts; [EpgReminderReceiver] then notifies. */
object EpgReminderScheduler {

    internal const val CHANNEL_ID = "epg_reminders"

    /** Sets an alarm for the start of [reminder]'s programme. */
    fun schedule(ctx: Context, reminder: ReminderStore.Reminder) {
        val intent = Intent(ctx, EpgReminderReceiver::class.java)
            .putExtra("playlistId", reminder.playlistId)
            .putExtra("streamId", reminder.streamId)
            .putExtra("channelName", reminder.channelName)
            .putExtra("programTitle", reminder.programTitle)
            .putExtra("startMs", reminder.startMs)
        val pi = PendingIntent.getBroadcast(
            ctx, requestCode(reminder.streamId, reminder.startMs), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val am = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminder.startMs, pi)
    }

    private fun requestCode(streamId: Int, startMs: Long): Int = "$streamId-$startMs".hashCode()
}
