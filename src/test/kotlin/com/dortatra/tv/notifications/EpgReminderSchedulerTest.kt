/*
 * Checks that EpgReminderScheduler posts nothing for a reminder deleted from ReminderStore before
 * its alarm fires. The test schedules the reminder, then removes it, fires the alarm through the
 * shadow AlarmManager, and runs the main looper. This shows the receiver checks the store again
 * when the alarm fires, instead of relying only on the alarm having been set.
 */
package com.dortatra.tv.notifications

import android.app.AlarmManager
import android.app.NotificationManager
import com.dortatra.tv.data.ReminderStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EpgReminderSchedulerTest {
    @Test
    fun aReminderRemovedBeforeItsAlarmPostsNothing() {
        val ctx = RuntimeEnvironment.getApplication()
        // Starts one minute from now, so the alarm is in the future when it is scheduled.
        val r = ReminderStore.Reminder("p1", 101, "DT News 24", "Evening Debate", System.currentTimeMillis() + 60_000)
        ReminderStore.add(ctx, r)
        EpgReminderScheduler.schedule(ctx, r)
        // Removed after scheduling, so the alarm stays set while the reminder no longer exists.
        ReminderStore.remove(ctx, r.streamId, r.startMs)

        val alarms = shadowOf(ctx.getSystemService(AlarmManager::class.java))
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(r.startMs, alarm.triggerAtMs)
        alarms.fireAlarm(alarm)
        // Runs the work that firing the alarm posted to the main thread before notifications are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }
}
