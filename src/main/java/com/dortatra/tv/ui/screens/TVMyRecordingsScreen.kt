/*
 * Shows the cloud DVR content of the account behind a playlist in three tabs: recordings,
 * scheduled programmes and season passes, each list held in its own state. Three effects fill
 * them, each keyed on the user id and its own tick counter. Each tab's content receives a callback
 * that bumps only its counter, which restarts just that effect to reload after a change. The
 * season-pass effect is also handed the scheduled state, and the passes tab counts pending
 * scheduled entries per pass. Without a user id nothing loads, and every tab shows its empty text.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable
import kotlinx.coroutines.CoroutineScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Settings › My recordings: the account's cloud DVR recordings, scheduled programmes and season passes. */
@Composable
fun TVMyRecordingsScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null when the playlist is not found; in that case no effect is launched below.
    val userId = remember(playlistId) { PlaylistStore.find(ctx, playlistId)?.let { DvrApi.userIdFor(it) } }
    var tab by remember { mutableStateOf(MyRecordingsTab.RECORDINGS) }
    // Held as MutableState objects rather than delegated vars so that the state objects themselves
    // can be passed into the effect blocks below.
    val recordings = remember { mutableStateOf<List<DvrApi.Recording>>(emptyList()) }
    val quota = remember { mutableStateOf<DvrApi.Quota?>(null) }
    val scheduled = remember { mutableStateOf<List<DvrApi.Scheduled>>(emptyList()) }
    val seasonPasses = remember { mutableStateOf<List<DvrApi.SeasonPass>>(emptyList()) }
    // Incrementing a tick changes an effect key, which cancels that effect and relaunches it; this
    // is how a tab reloads after a delete or an edit.
    var recordingsTick by remember { mutableStateOf(0) }
    var scheduledTick by remember { mutableStateOf(0) }
    var passesTick by remember { mutableStateOf(0) }
    // With no user id the lists stay empty, the chips read (0), and the header shows the default
    // text.
    if (userId != null) {
        // The recordings block also receives the quota state, so the header figures load together
        // with the recordings.
        LaunchedEffect(userId, recordingsTick, block = TVMyRecordingsScreenTVMyRecordingsScreenClosure2x3x1x1(userId, recordings, quota))
        LaunchedEffect(userId, scheduledTick, block = TVMyRecordingsScreenTVMyRecordingsScreenClosure2x5x1x1(userId, scheduled))
        // The season-pass block is handed the scheduled state as well, so the pending counts it
        // feeds can stay in step with the passes.
        LaunchedEffect(userId, passesTick, block = TVMyRecordingsScreenTVMyRecordingsScreenClosure2x7x1x1(userId, seasonPasses, scheduled))
    }

    Column(Modifier.fillMaxSize().background(bgBlack).padding(horizontal = 48.dp, vertical = 28.dp)) {
        Text("My recordings", color = textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Black)
        // For example, used_s 27000, quota_s 72000 and available_s 45000 give "7.5 h of 20.0 h
        // used · 12.5 h left". Until a quota arrives, the fixed description is shown instead.
        Text(
            quota.value?.let { "${hours(it.used_s)} of ${hours(it.quota_s)} used · ${hours(it.available_s)} left" }
                ?: "Cloud DVR — Live TV captures, 20 hours per profile",
            color = textSecondary, fontSize = 14.sp,
        )
        Spacer(Modifier.height(20.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // The counts come from the current list sizes, so they read 0 until each load
            // finishes.
            TabChip("Recordings (${recordings.value.size})", tab == MyRecordingsTab.RECORDINGS) { tab = MyRecordingsTab.RECORDINGS }
            TabChip("Scheduled (${scheduled.value.size})", tab == MyRecordingsTab.SCHEDULED) { tab = MyRecordingsTab.SCHEDULED }
            TabChip("Season passes (${seasonPasses.value.size})", tab == MyRecordingsTab.PASSES) { tab = MyRecordingsTab.PASSES }
        }
        Spacer(Modifier.height(20.dp))
        // Only the selected tab is composed. Each tab gets its own reload callback.
        when (tab) {
            MyRecordingsTab.RECORDINGS -> RecordingsTabContent(recordings.value, userId, nav, playlistId, scope) { recordingsTick++ }
            MyRecordingsTab.SCHEDULED -> ScheduledTabContent(scheduled.value, userId, scope) { scheduledTick++ }
            MyRecordingsTab.PASSES -> SeasonPassesTabContent(seasonPasses.value, scheduled.value, userId, scope) { passesTick++ }
        }
    }
}

@Composable
private fun RecordingsTabContent(
    recordings: List<DvrApi.Recording>,
    userId: String?,
    nav: NavController,
    playlistId: String,
    scope: CoroutineScope,
    refresh: () -> Unit,
) {
    // Because EmptyTab returns Unit, this return both draws the message and ends the function
    // before the list is built.
    if (recordings.isEmpty()) return EmptyTab("No recordings yet. Record a channel from the guide or the channel list.")
    LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The key function's result is forced with !!, so a null key for any recording throws
        // during layout.
        items(recordings.size, key = { TVMyRecordingsScreenRecordingsTabContentClosure2x1x1(recordings[it])!! }) {
            TVMyRecordingsScreenRecordingsTabContentInvokeInlinedItemsDefaultClosure2x1x4(recordings, userId, nav, playlistId, scope, refresh)(this, it)
        }
        // A trailing item placed after every recording row.
        item { ComposableSingletonsTVMyRecordingsScreenKtClosure(this) }
    }
}

@Composable
private fun ScheduledTabContent(list: List<DvrApi.Scheduled>, uid: String?, scope: CoroutineScope, reload: () -> Unit) {
    if (list.isEmpty()) return EmptyTab("Nothing scheduled. Pick a programme in the guide to record it.")
    // The formatter is remembered so it is not rebuilt on each recomposition. Its pattern gives
    // the weekday, day and short month, then 24-hour time, in the device locale.
    val fmt = remember { SimpleDateFormat("EEE d MMM, HH:mm", Locale.getDefault()) }
    LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        items(list.size, key = { TVMyRecordingsScreenScheduledTabContentClosure2x1x1(list[it])!! }) {
            TVMyRecordingsScreenScheduledTabContentInvokeInlinedItemsDefaultClosure2x1x4(list, uid, scope, reload, fmt)(this, it)
        }
    }
}

@Composable
private fun SeasonPassesTabContent(
    passes: List<DvrApi.SeasonPass>,
    scheduled: List<DvrApi.Scheduled>,
    userId: String?,
    scope: CoroutineScope,
    refresh: () -> Unit,
) {
    if (passes.isEmpty()) return EmptyTab("No season passes. Choose \"Record series\" on a programme in the guide.")
    LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Counts the scheduled entries that belong to the pass and are still "pending". For
        // example, three entries with the pass's id, two pending and one completed, give 2.
        items(passes, key = TVMyRecordingsScreenSeasonPassesTabContentClosure2x1x1) { pass ->
            SeasonPassItem(pass, { id -> scheduled.count { it.season_pass_id == id && it.status == "pending" } }, userId, scope, refresh)
        }
    }
}

/** One recording: plays when selected (once there is something to play), with watched and delete buttons. */
@Composable
internal fun RecordingRow(recording: DvrApi.Recording, onPlay: () -> Unit, onDelete: () -> Unit, onToggleWatched: () -> Unit) {
    // Each row remembers its own formatter, with the same pattern as the scheduled tab.
    val fmt = remember { SimpleDateFormat("EEE d MMM, HH:mm", Locale.getDefault()) }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Only this column is focusable and opens playback. When isPlayable is false, it gets
        // TVMyRecordingsScreenRecordingRowClosure instead of onPlay.
        Column(
            Modifier.weight(1f).tvFocusable()
                .clickableWithEnter(if (isPlayable(recording)) onPlay else TVMyRecordingsScreenRecordingRowClosure)
                .padding(horizontal = 18.dp, vertical = 14.dp),
        ) {
            // Falls back from the show title to the channel name, then to "Recording", skipping
            // blank values at each step.
            Text(
                recording.show_title.ifBlank { recording.channel_name }.ifBlank { "Recording" },
                color = if (recording.watched) textSecondary else Color.White,
                fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 1,
            )
            Spacer(Modifier.height(2.dp))
            // started_at_epoch is in seconds and is scaled to milliseconds for Date. Minutes use
            // integer division, so 5430 s shows "90 min". A blank channel name is filtered out
            // rather than leaving a stray separator.
            Text(
                listOf(recording.channel_name, fmt.format(Date(recording.started_at_epoch * 1000)), "${recording.duration_s / 60} min")
                    .filter { it.isNotBlank() }.joinToString(" · "),
                color = textSecondary, fontSize = 12.sp,
            )
            // The first match wins: a running recording, then a failed one with its reason when
            // there is one, then watched. So a watched recording that failed shows "Failed".
            val status = when {
                recording.status == "recording" -> "● Recording now"
                recording.status == "failed" -> "Failed" + recording.fail_reason.takeIf { it.isNotBlank() }?.let { ": $it" }.orEmpty()
                recording.watched -> "Watched"
                else -> ""
            }
            // "Watched" is drawn in cyan; "Recording now" and "Failed" are drawn in red.
            if (status.isNotEmpty()) Text(status, color = if (recording.watched && status == "Watched") cyan else red, fontSize = 12.sp)
        }
        Spacer(Modifier.width(12.dp))
        // Passing false keeps these chips in their unselected look, so they act as plain buttons.
        TabChip(if (recording.watched) "Mark unwatched" else "Mark watched", false, onToggleWatched)
        Spacer(Modifier.width(8.dp))
        TabChip("Delete", false, onDelete)
    }
}

/** A recording plays once it has started: while it runs and after it completed, not when it failed. */
internal fun isPlayable(recording: DvrApi.Recording): Boolean = recording.status == "recording" || recording.status == "completed"

/**
 * Draws a pill that is cyan with bold dark text when selected and faint white otherwise. The tabs
 * and the row buttons share it.
 */
@Composable
private fun TabChip(label: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        label,
        color = if (selected) bgBlack else textPrimary,
        fontSize = 15.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        modifier = Modifier
            .background(if (selected) cyan else Color(0x14FFFFFF), RoundedCornerShape(99.dp))
            .tvFocusable(shape = RoundedCornerShape(99.dp))
            .clickableWithEnter(onClick)
            .padding(horizontal = 18.dp, vertical = 8.dp),
    )
}

@Composable
private fun EmptyTab(text: String) {
    Text(text, color = textSecondary, fontSize = 16.sp)
}

/**
 * Locale.US keeps a decimal point whatever the device locale. For example, 5400 s gives "1.5 h".
 */
private fun hours(seconds: Int): String = "%.1f h".format(Locale.US, seconds / 3600.0)
