/*
 * Shows one account's cloud DVR data in three tabs, with the storage quota above them. The DVR
 * user id is taken from the playlist. Three effects, one per tab, load their lists; each is keyed
 * by the user id and its own tick counter. A tab's onRefresh bumps only that tab's counter, so
 * after a delete or cancel only that effect restarts and reloads. Without a user id no effect is
 * registered and every tab shows its empty text.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.screens.MyRecordingsTab
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.CoroutineScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The phone's My recordings: the account's cloud DVR recordings, scheduled programmes and season passes. */
@Composable
fun MobileMyRecordingsScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null when no playlist with this id is found, which skips all loading below.
    val userId = remember(playlistId) { PlaylistStore.find(ctx, playlistId)?.let { DvrApi.userIdFor(it) } }
    // Kept only across recompositions, so the screen opens on Recordings again after a
    // configuration change.
    var tab by remember { mutableStateOf(MyRecordingsTab.RECORDINGS) }
    val recordings = remember { mutableStateOf<List<DvrApi.Recording>>(emptyList()) }
    val quota = remember { mutableStateOf<DvrApi.Quota?>(null) }
    val scheduled = remember { mutableStateOf<List<DvrApi.Scheduled>>(emptyList()) }
    val seasonPasses = remember { mutableStateOf<List<DvrApi.SeasonPass>>(emptyList()) }
    // Each counter only serves as an effect key; incrementing it restarts the matching effect.
    var recordingsTick by remember { mutableStateOf(0) }
    var scheduledTick by remember { mutableStateOf(0) }
    var passesTick by remember { mutableStateOf(0) }
    if (userId != null) {
        LaunchedEffect(userId, recordingsTick, block = MobileMyRecordingsScreenMobileMyRecordingsScreenClosure2x4x1x1(userId, recordings, quota))
        LaunchedEffect(userId, scheduledTick, block = MobileMyRecordingsScreenMobileMyRecordingsScreenClosure2x6x1x1(userId, scheduled))
        // The passes effect is also handed the scheduled state, and the per-pass episode counts on
        // the Passes tab are read from that list.
        LaunchedEffect(userId, passesTick, block = MobileMyRecordingsScreenMobileMyRecordingsScreenClosure2x8x1x1(userId, seasonPasses, scheduled))
    }

    Column(Modifier.fillMaxSize().background(bgBlack)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("‹", color = textPrimary, fontSize = 28.sp, modifier = Modifier.clickable { nav.popBackStack() }.padding(horizontal = 12.dp))
            Text("My recordings", color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        }
        // The quota block stays hidden until the first recordings load has set a quota.
        quota.value?.let { q ->
            Column(Modifier.padding(horizontal = 20.dp)) {
                Text("${hours(q.used_s)} of ${hours(q.quota_s)} used · ${hours(q.available_s)} left", color = textSecondary, fontSize = 13.sp)
                Spacer(Modifier.height(6.dp))
                // The zero check avoids dividing by a zero quota; for example 5400 s used of 36000
                // s gives 0.15.
                LinearProgressIndicator(
                    progress = { if (q.quota_s > 0) q.used_s.toFloat() / q.quota_s else 0f },
                    modifier = Modifier.fillMaxWidth(), color = cyan, trackColor = surfaceNavy,
                )
            }
        }
        // The indicator index is the enum ordinal, so these Tab calls must stay in the same order
        // as the MyRecordingsTab constants.
        TabRow(selectedTabIndex = tab.ordinal, containerColor = bgBlack, contentColor = cyan, modifier = Modifier.padding(top = 12.dp)) {
            Tab(tab == MyRecordingsTab.RECORDINGS, { tab = MyRecordingsTab.RECORDINGS }, text = { Text("Recordings") })
            Tab(tab == MyRecordingsTab.SCHEDULED, { tab = MyRecordingsTab.SCHEDULED }, text = { Text("Scheduled") })
            Tab(tab == MyRecordingsTab.PASSES, { tab = MyRecordingsTab.PASSES }, text = { Text("Passes") })
        }
        when (tab) {
            // Each tab gets a callback that bumps its own counter only.
            MyRecordingsTab.RECORDINGS -> MobileRecordingsTab(recordings.value, userId, nav, playlistId, scope) { recordingsTick++ }
            MyRecordingsTab.SCHEDULED -> MobileScheduledTab(scheduled.value, userId, scope) { scheduledTick++ }
            MyRecordingsTab.PASSES -> MobilePassesTab(seasonPasses.value, scheduled.value, userId, scope) { passesTick++ }
        }
    }
}

@Composable
private fun MobileRecordingsTab(
    recordings: List<DvrApi.Recording>,
    userId: String?,
    nav: NavController,
    playlistId: String,
    scope: CoroutineScope,
    onRefresh: () -> Unit,
) {
    // Returning EmptyTab's Unit ends the function, so only the message is drawn.
    if (recordings.isEmpty()) return EmptyTab("No recordings yet. Tap REC on a live channel.")
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Keys must be unique within the list, since a lazy list rejects duplicates; rec_id also
        // keeps each row's state attached to its recording when the list changes.
        items(recordings.size, key = { recordings[it].rec_id }) {
            MobileMyRecordingsScreenMobileRecordingsTabInvokeInlinedItemsDefaultClosure3x1x4(recordings, userId, nav, playlistId, scope, onRefresh)(this, it)
        }
    }
}

@Composable
private fun MobileScheduledTab(list: List<DvrApi.Scheduled>, userId: String?, scope: CoroutineScope, onRefresh: () -> Unit) {
    if (list.isEmpty()) return EmptyTab("Nothing scheduled.")
    // Formatted in the device's locale and time zone; the formatter is built once, not on every
    // recomposition.
    val fmt = remember { SimpleDateFormat("EEE d MMM, HH:mm", Locale.getDefault()) }
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The key lambda's result is forced with !!, so a null key throws here.
        items(list.size, key = { MobileMyRecordingsScreenMobileScheduledTabClosure3x1x1(list[it])!! }) { index ->
            val item = list[index]
            // The cancel callback is rebuilt only when the user, scope, item or refresh callback
            // changes.
            val onCancel = remember(userId, scope, item, onRefresh) {
                MobileMyRecordingsScreenMobileScheduledTabClosure3x1x2x1x2x1(userId, scope, item, onRefresh)
            }
            // start_at_epoch is in seconds, and Date expects milliseconds; the title falls back to
            // the channel name when the show title is blank.
            ItemCard(item.show_title.ifBlank { item.channel_name }, "${item.channel_name} · ${fmt.format(Date(item.start_at_epoch * 1000))}", "Cancel", onCancel)
        }
    }
}

@Composable
private fun MobilePassesTab(
    passes: List<DvrApi.SeasonPass>,
    scheduled: List<DvrApi.Scheduled>,
    userId: String?,
    scope: CoroutineScope,
    onRefresh: () -> Unit,
) {
    if (passes.isEmpty()) return EmptyTab("No season passes.")
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        items(passes, key = MobileMyRecordingsScreenMobilePassesTabClosure3x1x1) { pass ->
            val onDelete = remember(userId, scope, pass, onRefresh) {
                // The delete callback is remembered per pass, in the same way as onCancel on the
                // Scheduled tab.
                MobileMyRecordingsScreenMobilePassesTabClosure3x1x2x1x2x1(userId, scope, pass, onRefresh)
            }
            // Only pending entries of this pass count: with three scheduled entries of which two
            // are pending, the row reads "2 upcoming episodes"; a count of exactly 1 drops the
            // "s".
            val count = scheduled.count { it.season_pass_id == pass.pass_id && it.status == "pending" }
            ItemCard(pass.series_title, "${pass.channel_name} · $count upcoming episode${if (count == 1) "" else "s"} scheduled", "Delete", onDelete)
        }
    }
}

/** One recording: tapping it plays it, with watched and delete buttons. */
@Composable
internal fun RecordingRow(
    recording: DvrApi.Recording,
    onOpen: () -> Unit,
    onDelete: () -> Unit,
    onToggleWatched: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The card itself opens the recording, and the two buttons handle their own taps; the padding
    // comes after clickable, so the ripple covers the whole card.
    Column(modifier.fillMaxWidth().background(surfaceNavy, RoundedCornerShape(12.dp)).clickable(onClick = onOpen).padding(14.dp)) {
        // The title falls back from the show title to the channel name, then to "Recording";
        // watched recordings are greyed.
        Text(
            recording.show_title.ifBlank { recording.channel_name }.ifBlank { "Recording" },
            color = if (recording.watched) textSecondary else textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1,
        )
        // Integer division rounds down: 3599 s shows as 59 min.
        Text("${recording.channel_name} · ${recording.duration_s / 60} min", color = textSecondary, fontSize = 12.sp)
        if (recording.status == "recording") Text("● Recording now", color = red, fontSize = 12.sp)
        // Trimmed so that a blank fail_reason leaves just "Failed".
        if (recording.status == "failed") Text("Failed ${recording.fail_reason}".trim(), color = red, fontSize = 12.sp)
        Row {
            TextButton(onClick = onToggleWatched) { Text(if (recording.watched) "Mark unwatched" else "Mark watched", color = cyan) }
            Spacer(Modifier.width(8.dp))
            TextButton(onClick = onDelete) { Text("Delete", color = red) }
        }
    }
}

@Composable
private fun ItemCard(title: String, subtitle: String, action: String, onAction: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(surfaceNavy, RoundedCornerShape(12.dp)).padding(start = 14.dp, top = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The text column takes the width that remains, which keeps the action button at the end
        // of the row.
        Column(Modifier.weight(1f)) {
            Text(title, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(subtitle, color = textSecondary, fontSize = 12.sp)
        }
        TextButton(onClick = onAction) { Text(action, color = red) }
    }
}

@Composable
private fun EmptyTab(text: String) {
    Text(text, color = textSecondary, fontSize = 14.sp, modifier = Modifier.padding(20.dp))
}

/**
 * Locale.US keeps the decimal point a dot on every device; for example 5400 s gives "1.5 h" and 0
 * gives "0.0 h".
 */
private fun hours(seconds: Int): String = "%.1f h".format(Locale.US, seconds / 3600.0)
