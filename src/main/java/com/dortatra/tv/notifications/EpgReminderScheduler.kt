package com.dortatra.tv.notifications

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.dortatra.tv.data.ReminderStore

/** EPG reminders: an alarm at the programme's start, when [EpgReminderReceiver] posts the notification. */
object EpgReminderScheduler {
    internal const val EXTRA_STREAM_ID = "streamId"
    internal const val EXTRA_START_MS = "startMs"
    internal const val EXTRA_CHANNEL = "channelName"
    internal const val EXTRA_TITLE = "programTitle"

    fun schedule(ctx: Context, r: ReminderStore.Reminder) {
        val intent = Intent(ctx, EpgReminderReceiver::class.java)
            .putExtra(EXTRA_STREAM_ID, r.streamId)
            .putExtra(EXTRA_START_MS, r.startMs)
            .putExtra(EXTRA_CHANNEL, r.channelName)
            .putExtra(EXTRA_TITLE, r.programTitle)
        val pi = PendingIntent.getBroadcast(
            ctx, requestCode(r.streamId, r.startMs), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        ctx.getSystemService(AlarmManager::class.java)?.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, r.startMs, pi)
    }

    internal fun requestCode(streamId: Int, startMs: Long): Int = "$streamId:$startMs".hashCode()
}

/** Posts the notification of a reminder that is still set when its programme starts. */
class EpgReminderReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        val streamId = intent.getIntExtra(EpgReminderScheduler.EXTRA_STREAM_ID, -1)
        val startMs = intent.getLongExtra(EpgReminderScheduler.EXTRA_START_MS, 0L)
        if (!ReminderStore.exists(ctx, streamId, startMs)) return
        val nm = ctx.getSystemService(NotificationManager::class.java) ?: return
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Programme reminders", NotificationManager.IMPORTANCE_HIGH))
        }
        val open = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
            ?.let { PendingIntent.getActivity(ctx, 0, it, PendingIntent.FLAG_IMMUTABLE) }
        val n = NotificationCompat.Builder(ctx, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(intent.getStringExtra(EpgReminderScheduler.EXTRA_TITLE))
            .setContentText("Starting now on ${intent.getStringExtra(EpgReminderScheduler.EXTRA_CHANNEL)}")
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        nm.notify(EpgReminderScheduler.requestCode(streamId, startMs), n)
    }

    private companion object {
        const val CHANNEL_ID = "epg_reminders"
    }
}
