package com.dortatra.tv.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.EpgProgram
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A guide programme of [channel]: its times and synopsis, and what can be done with it. Airing now: watch live,
 * record now or stop the recording. Later: schedule (or cancel) its recording, or record the whole series
 * with a season pass over [upcomingProgramsOnChannel]. Results go to [onToast].
 */
@Composable
fun EpgProgramDialog(
    playlistId: String,
    channel: MediaCard,
    program: EpgProgram,
    upcomingProgramsOnChannel: List<EpgProgram>,
    scheduled: List<DvrApi.Scheduled>,
    onDismiss: () -> Unit,
    onWatchLive: () -> Unit,
    onRecordNow: () -> Unit,
    onStopRecording: () -> Unit,
    isRecording: Boolean,
    onToast: (String) -> Unit,
    onSchedulingChanged: () -> Unit,
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    val userId = remember(playlist) { playlist?.let { DvrApi.userIdFor(it) } }
    val dateFmt = remember { SimpleDateFormat("EEE MMM d, h:mm a", Locale.US) }
    val timeFmt = remember { SimpleDateFormat("h:mm a", Locale.US) }
    val epgId = "ch${channel.streamId}-s${program.startMs / 1000}"
    val alreadyScheduled = scheduled.firstOrNull {
        it.epg_id == epgId || (it.channel_name == channel.title && it.start_at_epoch == program.startMs / 1000)
    }
    val airing = program.isLive()
    val future = program.startMs > System.currentTimeMillis()
    val firstAction = remember { FocusRequester() }
    LaunchedEffect(Unit) { runCatching { firstAction.requestFocus() } }

    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier
                .width(560.dp)
                .background(Color(0xF20A0F1A), RoundedCornerShape(16.dp))
                .border(1.dp, cyan.copy(alpha = 0.33f), RoundedCornerShape(16.dp))
                .onKeyEvent(EpgProgramDialogEpgProgramDialogClosure2x1x1(onDismiss))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(channel.title.uppercase(), color = cyan, fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
            Text(program.title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(
                "${dateFmt.format(Date(program.startMs))} – ${timeFmt.format(Date(program.stopMs))} · " +
                    EpgProgramDialogEpgProgramDialogDurFmtClosure1x1(program.durationMs) +
                    if (airing) " · ${program.minutesLeft} min left" else "",
                color = textSecondary, fontSize = 13.sp,
            )
            if (program.description.isNotBlank()) {
                Text(program.description, color = Color(0xFFE5E7EB), fontSize = 13.sp, maxLines = 5)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (airing) {
                    Action("Watch live", EpgProgramDialogEpgProgramDialogClosure2x2x1x2x1x1(onWatchLive, onDismiss), firstAction)
                    if (isRecording) {
                        Action("Stop recording", EpgProgramDialogEpgProgramDialogClosure2x2x1x2x2x1(onStopRecording, onDismiss))
                    } else {
                        Action("Record now", EpgProgramDialogEpgProgramDialogClosure2x2x1x2x3x1(onRecordNow, onDismiss))
                    }
                }
                if (future && userId != null) {
                    if (alreadyScheduled != null) {
                        Action(
                            "Cancel recording",
                            EpgProgramDialogEpgProgramDialogClosure2x2x1x2x4x1(
                                userId, scope, alreadyScheduled, onToast, onSchedulingChanged, onDismiss,
                            ),
                            firstAction,
                        )
                    } else {
                        Action(
                            "Record",
                            EpgProgramDialogEpgProgramDialogClosure2x2x1x2x5x1(
                                userId, playlist, channel, scope, program, epgId, onToast, dateFmt,
                                onSchedulingChanged, onDismiss,
                            ),
                            firstAction,
                        )
                    }
                }
                if (!airing && !future) {
                    Action("Close", onDismiss, firstAction)
                } else if (userId != null) {
                    Action(
                        "Record series",
                        EpgProgramDialogEpgProgramDialogClosure2x2x1x2x6x1(
                            userId, playlist, channel, program, upcomingProgramsOnChannel, scope, onToast,
                            onSchedulingChanged, onDismiss,
                        ),
                    )
                }
            }
        }
    }
}

private val EPISODE_MARKER = Regex(
    """\s*(?:[-:|(\[]\s*)?\b(?:S\d{1,2}\s*E\d{1,3}|Season\s+\d+\s*,?\s*Episode\s+\d+|Ep(?:isode|\.)?\s*\d+)\b\s*[)\]]?.*$""",
    RegexOption.IGNORE_CASE,
)

/** The series name of a guide title: the title without its episode marker ("S02E05", "Ep. 5", "Episode 5"). */
internal fun stripEpisodeMarker(title: String): String = title.replace(EPISODE_MARKER, "").trim().ifEmpty { title.trim() }

/** Whether guide title [title] is an airing of the series [seriesTitle]. */
internal fun sameSeries(seriesTitle: String, title: String): Boolean =
    stripEpisodeMarker(title).equals(seriesTitle, ignoreCase = true)

@Composable
private fun Action(label: String, onClick: () -> Unit, focusRequester: FocusRequester? = null) {
    var focused by remember { mutableStateOf(false) }
    Text(
        label,
        color = if (focused) Color.Black else Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier
            .background(if (focused) cyan else Color(0x14FFFFFF), RoundedCornerShape(10.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
    )
}
