/*
 * Function object that captures a program, its channel identifiers and two Compose states, so it
 * can be passed where a no-argument callback is expected. The captured already flag chooses the
 * branch once per call: either the stored reminder is removed, or a new one is built, stored and
 * scheduled. Both branches then write both states.
 */
package com.dortatra.tv.mobile

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.EpgProgram
import com.dortatra.tv.data.ReminderStore
import com.dortatra.tv.notifications.EpgReminderScheduler

/** Toggles the EPG reminder for [target] in [ReminderStore]/[EpgReminderScheduler],
 * then bumps the reminder version and clears the pending reminder target. */
internal class MobileLiveHubScreenEpgTimelineStripClosure5x1x1x1(
    private val already: Boolean,
    private val ctx: Context,
    private val streamId: Int,
    private val target: EpgProgram,
    private val notifPerm: ManagedActivityResultLauncher<String, Boolean>,
    private val playlistId: String,
    private val channelName: String,
    private val reminderVersion: MutableState<Int>,
    private val reminderFor: MutableState<EpgProgram?>,
) : () -> Unit {
    override fun invoke() {
                // Removal is keyed only by streamId and the program's startMs, so it matches the
                // entry that the else branch stores with those same values.
                if (already) {
                    ReminderStore.remove(ctx, streamId, target.startMs)
                } else {
                    // API 33 is the level where POST_NOTIFICATIONS became a runtime permission.
                    // launch only starts the request, so the reminder below is stored and
                    // scheduled without waiting for the user's answer.
                    if (Build.VERSION.SDK_INT >= 33) {
                        notifPerm.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                    val r = ReminderStore.Reminder(
                        playlistId,
                        streamId,
                        channelName,
                        target.title,
                        target.startMs,
                    )
                    ReminderStore.add(ctx, r)
                    EpgReminderScheduler.schedule(ctx, r)
                }
                // This runs on both branches, so the counter changes on every toggle and the
                // pending target is cleared either way.
                reminderVersion.value++
                reminderFor.value = null
            }
}
