/*
 * Shows one guide programme as a sheet centred over a dimmed screen and picks its buttons from
 * values recomputed on each composition. A live programme gets Watch live plus Record or Stop
 * recording; an upcoming one gets Record or Cancel recording, depending on whether its epgId is
 * already in scheduled; both get Record series. Each button's action is a closure value built from
 * the callbacks, the coroutine scope and the playlist's user id. The first button in each branch
 * holds firstAction, which is asked for focus once. The regex helpers at the end compare programme
 * titles with their episode markers removed.
 */
package com.dortatra.tv.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.Alignment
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
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.EpgProgram
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The sheet of one guide programme: watch the channel and record it while it runs, schedule or cancel its
 * recording before it starts, or record the series (a season pass over the channel's coming episodes).
 * Back closes it.
 */
@Composable
fun EpgProgramDialog(
    playlistId: String,
    channel: MediaCard,
    program: EpgProgram,
    programsOnChannel: List<EpgProgram>,
    scheduled: List<DvrApi.Scheduled>,
    onDismiss: () -> Unit,
    onWatchLive: () -> Unit,
    onRecordNow: () -> Unit,
    onStopRecording: () -> Unit,
    isRecording: Boolean,
    onToast: (String) -> Unit,
    onSchedulingChanged: () -> Unit,
) {
    // The context is used only to look up the playlist.
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Looked up again only when playlistId changes. When no playlist matches, both playlist and
    // userId are null, and the action closures receive those nulls.
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    val userId = remember(playlist) { playlist?.let { DvrApi.userIdFor(it) } }
    // Called below with program.durationMs to make the duration text.
    val durFmt = remember { EpgProgramDialogEpgProgramDialogDurFmtClosure1x1 }
    // Locale.US fixes the AM/PM wording, and the formatter uses the device's default time zone.
    // Both formatters are remembered so they are not rebuilt on each recomposition.
    val timeFmt = remember { SimpleDateFormat("h:mm a", Locale.US) }
    val dateFmt = remember { SimpleDateFormat("EEE MMM d, h:mm a", Locale.US) }
    // Joins the channel's stream id with the programme start in whole seconds. For example,
    // streamId 42 and startMs 3_600_000 give "ch42-s3600".
    val epgId = "ch${channel.streamId}-s${program.startMs / 1000}"
    // Only the first entry with a matching epg_id is used; its presence decides between Record and
    // Cancel recording.
    val alreadyScheduled = scheduled.firstOrNull { it.epg_id == epgId }
    val isLive = program.isLive()
    // Both flags are read from the clock at composition time. A programme that has already ended
    // is neither live nor upcoming, so the sheet then shows no buttons.
    val isUpcoming = program.startMs > System.currentTimeMillis()
    // Attached only to the first button of the live or upcoming branch. When no button holds it,
    // the focus request at the end throws and is caught.
    val firstAction = remember { FocusRequester() }

    // A black scrim at 0xAA alpha (about two-thirds opaque) covers the screen. Its key handler is
    // built with onDismiss.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xAA000000))
            .onKeyEvent(EpgProgramDialogEpgProgramDialogClosure2x1x1(onDismiss)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .width(560.dp)
                .background(surfaceNavy, RoundedCornerShape(16.dp))
                .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(16.dp))
                .padding(24.dp),
        ) {
            Text(channel.title.uppercase(), color = cyan, fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 1.5.sp)
            Spacer(Modifier.height(6.dp))
            Text(program.title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            // For example, "8:00 PM – 9:00 PM  ·  " followed by the duration text.
            Text(
                "${timeFmt.format(Date(program.startMs))} – ${timeFmt.format(Date(program.stopMs))}  ·  ${durFmt(program.durationMs)}",
                color = textSecondary,
                fontSize = 13.sp,
            )
            // The description and its spacer are added only when it is not blank, and the text is
            // capped at four lines.
            if (program.description.isNotBlank()) {
                Spacer(Modifier.height(10.dp))
                Text(program.description, color = Color(0xFFCBD5E1), fontSize = 14.sp, maxLines = 4)
            }
            Spacer(Modifier.height(20.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                if (isLive) {
                    // Each action closure in this branch receives its callback together with
                    // onDismiss.
                    SheetButton("Watch live", firstAction, EpgProgramDialogEpgProgramDialogClosure2x2x1x2x1x1(onWatchLive, onDismiss))
                    if (isRecording) {
                        SheetButton("Stop recording", null, EpgProgramDialogEpgProgramDialogClosure2x2x1x2x2x1(onStopRecording, onDismiss))
                    } else {
                        SheetButton("Record", null, EpgProgramDialogEpgProgramDialogClosure2x2x1x2x3x1(onRecordNow, onDismiss))
                    }
                } else if (isUpcoming) {
                    if (alreadyScheduled != null) {
                        // Cancelling needs the user id, the scope and the matched schedule entry.
                        // It reports through onToast and onSchedulingChanged.
                        SheetButton(
                            "Cancel recording", firstAction,
                            EpgProgramDialogEpgProgramDialogClosure2x2x1x2x4x1(userId, scope, alreadyScheduled, onToast, onSchedulingChanged, onDismiss),
                        )
                    } else {
                        // Scheduling also receives the playlist, channel, programme, epgId and
                        // dateFmt, so it can build the request and its toast.
                        SheetButton(
                            "Record", firstAction,
                            EpgProgramDialogEpgProgramDialogClosure2x2x1x2x5x1(
                                userId, playlist, channel, scope, program, epgId, onToast, dateFmt, onSchedulingChanged, onDismiss,
                            ),
                        )
                    }
                }
                // Shown beside the other buttons for both live and upcoming programmes. It gets
                // the channel's full programme list to find the coming episodes.
                if (isLive || isUpcoming) {
                    SheetButton(
                        "Record series", null,
                        EpgProgramDialogEpgProgramDialogClosure2x2x1x2x6x1(
                            userId, playlist, channel, program, programsOnChannel, scope, onToast, onSchedulingChanged, onDismiss,
                        ),
                    )
                }
            }
        }
    }
    // This runs after the first composition has placed the buttons, so firstAction can be focused.
    // runCatching covers the case where no button holds it.
    LaunchedEffect(Unit) { runCatching { firstAction.requestFocus() } }
}

@Composable
private fun SheetButton(label: String, focusRequester: FocusRequester?, onClick: () -> Unit) {
    // Tracks this button's own focus and drives both its fill colour and its text colour.
    var focused by remember { mutableStateOf(false) }
    // The focus requester is attached first, and onFocusChanged comes before focusable so it sees
    // the focus state of that focusable. When focused, the fill is cyan with black text; otherwise
    // it is a faint white with white text.
    Box(
        modifier = (if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .background(if (focused) cyan else Color(0x1AFFFFFF), RoundedCornerShape(10.dp))
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(horizontal = 18.dp, vertical = 10.dp),
    ) {
        Text(label, color = if (focused) Color.Black else Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Matches optional spaces, an optional -, :, ( or [, then either S with one or two digits and E
 * with one to three digits, or "Ep"/"Episode" with an optional dot and a number, then a word
 * boundary and everything to the end. For example, "Show S01E02 Pilot" loses " S01E02 Pilot" and
 * becomes "Show".
 */
private val EPISODE_MARKER = Regex("""\s*[-:(\[]?\s*(S\d{1,2}\s*E\d{1,3}|Ep(isode)?\.?\s*\d+)\b.*$""", RegexOption.IGNORE_CASE)

/** A programme title without its episode marker ("Show S01E02", "Show - Episode 2", "Show (Ep. 2)" → "Show"). */
internal fun stripEpisodeMarker(title: String): String = title.replace(EPISODE_MARKER, "").trim()

/** True when both titles name the same series, episode markers aside. */
internal fun sameSeries(seriesTitle: String, title: String): Boolean =
    stripEpisodeMarker(seriesTitle).equals(stripEpisodeMarker(title), ignoreCase = true)
