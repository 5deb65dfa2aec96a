/*
 * Draws a full-screen TV guide: a fixed column of up to 100 live channels on the left and a
 * horizontally scrolling timeline of program boxes on the right. The time window is fixed once,
 * when the screen is first composed. Both sides convert minutes to width at the same rate, so the
 * ruler and every row line up. Program lists are fetched per channel in the background into a
 * shared state map, and pending DVR schedules are reloaded each time a counter is bumped. Choosing
 * a program fills two dialog states, and both must be non-null for the dialog to show; its
 * callbacks start playback, launch DVR work, or post a toast that hides itself.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.data.DvrActiveState
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.EpgProgram
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.NavState
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.rememberActiveRecordingVersion
import com.dortatra.tv.ui.player.EpgProgramDialog
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// ---------------------------------------------------------------------------
// Layout constants
// ---------------------------------------------------------------------------
private val CHANNEL_ROW_HEIGHT = 62.dp
/**
 * The empty box above the channel list uses RULER_HEIGHT, not this width, so channel row i sits
 * level with program row i.
 */
private val CHANNEL_COL_WIDTH = 220.dp
private val RULER_HEIGHT = 32.dp
/**
 * An 8-hour window is 480 minutes, so every program row and the ruler are 480 × 8 = 3840dp wide.
 */
private val PIXELS_PER_MINUTE = 8.dp
private val WINDOW_HOURS = 8L                   // visible time window (hours)
/**
 * The window opens 30 minutes before the current time. If now is 14:10, the window runs from 13:40
 * to 21:40.
 */
private val WINDOW_BEFORE_MS = 30 * 60_000L     // how far back the window starts

// ---------------------------------------------------------------------------
// Screen
// ---------------------------------------------------------------------------
@Composable
fun TVEpgGridScreen(nav: NavController, playlistId: String) {

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Looked up once per screen instance. If it is null, the EPG fetch and the play and record
    // actions all do nothing.
    val playlist = remember { PlaylistStore.find(context, playlistId) }
    // Null whenever playlist is null because of the let. A null value skips the schedule reload
    // and every DVR action.
    val userId = remember { playlist?.let { DvrApi.userIdFor(it) } }

    // Live channel list, capped at 100 rows.
    val channels = remember { NavState.liveChannels.take(100) }

    // Per-channel EPG cache, loaded async.
    val channelPrograms = remember { mutableStateMapOf<Int, List<EpgProgram>>() }

    // Timeline anchors — stable for the life of the screen.
    val nowMs = remember { System.currentTimeMillis() }
    // All three anchors are remembered, so the window does not slide while the screen stays open,
    // even as real time moves on.
    val timelineStart = remember { nowMs - WINDOW_BEFORE_MS }
    val timelineEnd = remember { timelineStart + WINDOW_HOURS * 60 * 60_000L }

    // Pending DVR schedules, reloaded whenever refreshTick changes.
    val scheduledState = remember { mutableStateOf<List<DvrApi.Scheduled>>(emptyList()) }
    // The state object itself is also passed to the row content, so rows read the latest list
    // without taking a copy.
    var scheduled by scheduledState
    // Bumping this counter is the only way to reload the schedule list. The dialog's last callback
    // does it.
    var refreshTick by remember { mutableStateOf(0) }

    // Keyed on refreshTick, so it runs on first composition and again after each bump. Only
    // entries whose status is exactly "pending" are kept.
    LaunchedEffect(refreshTick) {
        if (userId == null) return@LaunchedEffect
        scheduled = DvrApi.listScheduled(userId).filter { it.status == "pending" }
    }

    // Fetch EPG for every channel in parallel.
    LaunchedEffect(channels) {
        // With no playlist nothing is launched and channelPrograms stays empty.
        if (playlist == null) return@LaunchedEffect
        // One coroutine per channel, started on the screen's scope rather than this effect's. Each
        // writes into the shared state map, and rows recompose as their entry arrives.
        channels.forEach { card ->
            scope.launch(block = TVEpgGridScreenTVEpgGridScreenClosure2x1x1x1(playlist, card, channelPrograms))
        }
    }

    // Program dialog state.
    val dialogChannelState = remember { mutableStateOf<MediaCard?>(null) }
    // The dialog below opens only when both dialogChannel and dialogProgram are set. Its dismiss
    // callback clears both.
    var dialogChannel by dialogChannelState
    val dialogProgramState = remember { mutableStateOf<EpgProgram?>(null) }
    var dialogProgram by dialogProgramState
    // Toast message for DVR feedback, hidden after 3 seconds.
    val toastState = remember { mutableStateOf<String?>(null) }
    var toast by toastState
    // Keyed on the message itself. A different message cancels the running delay and restarts it,
    // so each new text gets the full 3 seconds. Setting the same text again does not restart the
    // timer.
    LaunchedEffect(toast) {
        if (toast != null) {
            delay(3_000)
            toast = null
        }
    }

    // The dialog and toast are emitted after this column, as its siblings in the same composable.
    Column(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // ── Header ───────────────────────────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Back button: an empty circle with a cyan border while focused. Enter pops the back
            // stack.
            Surface(
                modifier = Modifier
                    .size(44.dp)
                    .onFocusChangedBorder()
                    .focusable()
                    .clickableWithEnter { nav.popBackStack() },
                shape = CircleShape,
                color = Color(0x1AFFFFFF),
            ) {}
            Spacer(Modifier.width(16.dp))
            Text("TV Guide", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Black)
            Spacer(Modifier.width(12.dp))
            // Formats the time at the moment this header composes. Nothing here refreshes it on a
            // timer.
            Text(
                SimpleDateFormat("EEE, MMM d  h:mm a", Locale.US).format(Date()),
                color = textSecondary,
                fontSize = 14.sp,
            )
        }

        // ── Grid ─────────────────────────────────────────────────────
        Row(modifier = Modifier.fillMaxSize()) {
            // Two separate list states, one for the channel column and one for the program rows,
            // kept level by the effect below.
            val channelListState = rememberLazyListState()
            val programsListState = rememberLazyListState()
            // A snapshotFlow emits whenever one list's first visible index or offset changes, and
            // the other list jumps to the same position. The collector skips the jump when the
            // target is already there or is being scrolled itself. Without that check the two
            // collectors would keep moving each other back and forth.
            LaunchedEffect(channelListState, programsListState) {
                // Each list follows the other's scrolling, unless it scrolls itself or is there already.
                suspend fun follow(from: LazyListState, to: LazyListState) =
                    snapshotFlow { from.firstVisibleItemIndex to from.firstVisibleItemScrollOffset }.collect { (i, o) ->
                        if (!to.isScrollInProgress && (to.firstVisibleItemIndex to to.firstVisibleItemScrollOffset) != (i to o)) to.scrollToItem(i, o)
                    }
                // The first follower runs as a child coroutine so the effect's own coroutine can
                // run the second. Both are cancelled together when the effect leaves composition.
                launch { follow(channelListState, programsListState) }
                follow(programsListState, channelListState)
            }

            // Left — channel column. The empty box at the top lines up
            // with the time ruler on the right.
            Column(
                modifier = Modifier
                    .width(CHANNEL_COL_WIDTH)
                    .fillMaxHeight()
                    .background(Color(0x33000000)),
            ) {
                // Spacer the height of TimeRuler, so the first channel row starts at the same y as
                // the first program row.
                Box(
                    modifier = Modifier
                        .height(RULER_HEIGHT)
                        .fillMaxWidth()
                        .background(Color(0x33000000)),
                )
                val recVersion = rememberActiveRecordingVersion(playlistId)
                LazyColumn(state = channelListState) {
                    // Both lists use channels.size as the count, so index i means the same channel
                    // on each side.
                    items(
                        count = channels.size,
                        key = TVEpgGridScreenTVEpgGridScreenClosure4x2x1x1x1x1(channels),
                        itemContent = { i ->
                            TVEpgGridScreenTVEpgGridScreenClosure4x2x1x1x1x2(
                                channels, recVersion, playlistId, nav, playlist
                            )(this, i)
                        },
                    )
                }
            }

            // Right — time ruler and programs grid, scrolled horizontally.
            val horizontalScrollState = rememberScrollState()
            // weight(1f) takes the width left after the channel column. horizontalScroll wraps the
            // ruler and the program list together, so they scroll sideways as one.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(horizontalScrollState),
            ) {
                // Drawn above the lazy rows inside the same scroll container, so the time labels
                // stay over their minutes as the user scrolls sideways.
                TimeRuler(timelineStart, timelineEnd)
                LazyColumn(state = programsListState) {
                    items(
                        count = channels.size,
                        key = TVEpgGridScreenTVEpgGridScreenClosure4x2x2x1x1x1(channels),
                        itemContent = { i ->
                            TVEpgGridScreenTVEpgGridScreenClosure4x2x2x1x1x2(
                                channels, channelPrograms, timelineStart, timelineEnd,
                                scheduledState, dialogChannelState, dialogProgramState
                            )(this, i)
                        },
                    )
                }
            }
        }
    }

    // ── Program dialog ───────────────────────────────────────────────
    val dlgCh = dialogChannel
    // Copied to locals so the null checks below smart-cast them for use inside the callbacks.
    val dlgPr = dialogProgram
    if (dlgCh != null && dlgPr != null) {
        // The program list passed in is that channel's cached EPG, or an empty list if its fetch
        // has not finished.
        EpgProgramDialog(
            playlistId,
            dlgCh,
            dlgPr,
            channelPrograms[dlgCh.streamId] ?: emptyList(),
            scheduled,
            { dialogChannel = null; dialogProgram = null },
            {
                // Play callback. The return only ends this lambda, so nothing happens when the
                // playlist is missing.
                if (playlist == null) return@EpgProgramDialog
                val streamUrl = XtreamApi.liveUrl(
                    playlist.host, playlist.username, playlist.password, dlgCh.streamId
                )
                // The player state is set before navigating. If the channel is not in the list,
                // indexOf returns -1 and coerceAtLeast turns it into 0.
                NavState.liveChannels = channels
                NavState.rememberPlayback(channels.indexOf(dlgCh).coerceAtLeast(0))
                NavState.browsePlaylistId = playlistId
                // The stream URL and title are URI-encoded so slashes or spaces in them cannot
                // split the route into extra path segments.
                nav.navigate(
                    "player/${playlistId}/${Uri.encode(streamUrl)}/${Uri.encode(dlgCh.title)}/true"
                )
            },
            {
                // Both ids are needed to build the stream URL and the DVR request. If either is
                // missing the callback does nothing.
                if (userId == null) return@EpgProgramDialog
                if (playlist == null) return@EpgProgramDialog
                val streamUrl = XtreamApi.liveUrl(
                    playlist.host, playlist.username, playlist.password, dlgCh.streamId
                )
                // Launched on the screen scope and handed toastState, so the coroutine survives
                // the dialog closing and can still set a message.
                scope.launch(
                    block = TVEpgGridScreenTVEpgGridScreenClosure7x1x1(userId, streamUrl, dlgCh, dlgPr, toastState)
                )
            },
            {
                // This action needs only the user id and the channel, not the stream URL.
                if (userId == null) return@EpgProgramDialog
                scope.launch(block = TVEpgGridScreenTVEpgGridScreenClosure8x1x1(userId, dlgCh, toastState))
            },
            DvrActiveState.isRecording(dlgCh.title),
            { toast = it },
            {
                // Reload the scheduled list.
                refreshTick += 1
            },
        )
    }

    // Toast
    val toastMsg = toast
    // The toast is pinned to the bottom centre, 60dp above the screen edge. It clears itself
    // through the effect above.
    if (toastMsg != null) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 60.dp),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Surface(
                shape = RoundedCornerShape(12.dp),
                color = Color(0xEE0A101D),
                border = BorderStroke(1.dp, cyan.copy(alpha = 0.55f)),
            ) {
                Text(toastMsg, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(horizontal = 18.dp, vertical = 12.dp))
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Ruler
// ---------------------------------------------------------------------------

@Composable
private fun TimeRuler(start: Long, end: Long) {
    // Window length in whole minutes, 480 for the default 8 hours. Multiplied by f, it gives the
    // ruler width.
    val w = ((end - start) / 60_000L).toInt()
    val f = PIXELS_PER_MINUTE
    val fmt = remember { SimpleDateFormat("h:mm a", Locale.US) }
    // Minutes from the window start to now, clamped to [0, w] so the cyan line never leaves the
    // ruler. It moves only when this composable recomposes.
    val nowX = ((System.currentTimeMillis() - start) / 60_000L).toInt().coerceIn(0, w)

    Box(
        modifier = Modifier
            .width(f * w)
            .height(RULER_HEIGHT)
            .background(Color(0x1A000000))
    ) {
        // Labels every 30 min, starting at the first half-hour mark after start.
        Row(modifier = Modifier.fillMaxSize()) {
            // Integer division then plus one rounds up to the next multiple of 30 minutes in epoch
            // time, strictly after start. If start is 10 minutes past such a mark, ms lands 20
            // minutes later and the spacer is 20 × 8 = 160dp.
            var ms = ((start / (30 * 60_000L)) + 1) * (30 * 60_000L)
            val firstSlot = ((ms - start) / 60_000L).toInt().coerceAtLeast(0)
            Spacer(Modifier.width(f * firstSlot))
            // Each label column is 30 minutes, or 240dp, wide. Each label therefore starts right
            // at its mark, and labels stop before the window end.
            while (ms < end) {
                Column(modifier = Modifier.width(f * 30), verticalArrangement = Arrangement.Center) {
                    Text(fmt.format(Date(ms)), color = Color(0xFFE5E7EB), fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.padding(horizontal = 6.dp))
                }
                ms += 30 * 60_000L
            }
        }
        // "Now" line.
        Box(
            modifier = Modifier
                .offset(x = f * nowX - (1).dp)
                .width(2.dp)
                .fillMaxHeight()
                .background(cyan)
        )
    }
}

// ---------------------------------------------------------------------------
// Programs row (one channel)
// ---------------------------------------------------------------------------

@Composable
internal fun ProgramsRow(
    programs: List<EpgProgram>,
    timelineStart: Long,
    timelineEnd: Long,
    channelStreamId: Int,
    scheduledEpgIds: Set<String>,
    onProgramClick: (EpgProgram) -> Unit,
) {
    // Same minute-to-width rule as TimeRuler, so each row is exactly as wide as the ruler.
    val w = ((timelineEnd - timelineStart) / 60_000L).toInt()
    val f = PIXELS_PER_MINUTE
    val fmt = remember { SimpleDateFormat("h:mm a", Locale.US) }

    Box(
        modifier = Modifier
            .width(f * w)
            .height(CHANNEL_ROW_HEIGHT)
            .padding(vertical = 2.dp)
            .background(Color(0x08FFFFFF))
    ) {
        programs.forEach { program ->
            val x = ((program.startMs - timelineStart) / 60_000L).toInt().coerceAtLeast(0)
            // Width covers only the part inside the window, with at least 1 minute. For a
            // 13:00–14:30 program and a 13:40 start, x is clamped from -40 to 0 and slotW is 50,
            // so the box is 400dp minus 2dp.
            val slotW = ((program.stopMs.coerceAtMost(timelineEnd) - program.startMs.coerceAtLeast(timelineStart)) / 60_000L)
                .toInt().coerceAtLeast(1)
            // Programs entirely before or after the window are skipped. The x and slotW computed
            // above are thrown away for them.
            if (program.stopMs <= timelineStart || program.startMs >= timelineEnd) return@forEach // off screen

            // Builds the id as "ch", the stream id, "-s", then the start time in whole seconds. It
            // must match the format of the ids in scheduledEpgIds exactly, or no chip appears.
            val isScheduled   = scheduledEpgIds.contains("ch${channelStreamId}-s${program.startMs / 1000}")

            // Holds this box's focus state. It drives both the fill colour and the border chosen
            // below.
            var sel by remember { mutableStateOf(false) }
            // Order sets priority: focus wins over live, and live wins over scheduled. A live
            // program that is also scheduled shows the live colour.
            val bg = when {
                sel -> Color(0x55FACC15)
                program.isLive() -> Color(0x4406B6D4)
                isScheduled -> Color(0x2206B6D4)
                else -> Color(0x14FFFFFF)
            }
            // A live program and a scheduled one get the same 1dp cyan border and differ only in
            // fill.
            val border = when {
                sel -> 2.dp to Color(0xFFFACC15)
                program.isLive() -> 1.dp to cyan
                isScheduled -> 1.dp to cyan
                else -> 0.dp to Color.Transparent
            }

            // Width minus 2dp plus 1dp padding on each side leaves a visible gap between
            // neighbouring programs. Background and border are applied before the inner 8dp
            // padding, so only the text is inset.
            Box(
                modifier = Modifier
                    .offset(x = f * x)
                    .width(f * slotW - 2.dp)
                    .fillMaxHeight()
                    .padding(horizontal = 1.dp)
                    .background(bg, RoundedCornerShape(6.dp))
                    .border(border.first, border.second, RoundedCornerShape(6.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp)
                    .onFocusChanged { sel = it.isFocused }
                    .focusable()
                    .clickableWithEnter { onProgramClick(program) }
            ) {
                // 25 minutes, or 200dp, is the cut-off. Wider slots show a time and badge line
                // plus a one-line title. Narrower ones drop the time, allow two title lines, and
                // put the chip under the title.
                Column {
                    // Time + badges (only for wide slots)
                    if (slotW >= 25) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                fmt.format(Date(program.startMs)),
                                color = if (program.isLive()) cyan else Color(0xFFFACC15),
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Black,
                                letterSpacing = 0.6.sp,
                                maxLines = 1,
                            )
                            // Small cyan dot beside the start time, shown only while the program
                            // is live.
                            if (program.isLive()) {
                                Spacer(Modifier.width(4.dp))
                                Box(Modifier.size(5.dp).background(cyan, CircleShape))
                            }
                            if (isScheduled) {
                                Spacer(Modifier.width(6.dp))
                                ScheduledChip()
                            }
                        }
                        Spacer(Modifier.height(1.dp))
                    }
                    Text(
                        program.title,
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = if (slotW >= 25) 1 else 2,
                    )
                    // Narrow slots have no badge line, so the scheduled chip moves below the title
                    // instead.
                    if (slotW < 25 && isScheduled) {
                        Spacer(Modifier.height(1.dp))
                        ScheduledChip()
                    }
                }
            }
        }
    }
}

/**
 * Cyan "SCHED" tag. Its fill colour matches a scheduled program's background.
 */
@Composable
private fun ScheduledChip() {
    Row(
        modifier = Modifier
            .background(Color(0x2206B6D4), RoundedCornerShape(3.dp))
            .border(1.dp, cyan.copy(alpha = 0.55f), RoundedCornerShape(3.dp))
            .padding(horizontal = 4.dp, vertical = 1.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("⏰ SCHED", color = cyan, fontSize = 8.sp, fontWeight = FontWeight.Black, letterSpacing = 0.5.sp)
    }
}

// ---------------------------------------------------------------------------
// Channel row cell (left column)
// ---------------------------------------------------------------------------

@Composable
internal fun ChannelRowCell(
    number: Int,
    channel: MediaCard,
    isRecording: Boolean,
    onClick: () -> Unit,
) {
    // Focus flag that switches the number colour, fill and border width for the focused channel
    // row.
    var sel by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(CHANNEL_ROW_HEIGHT)
            .padding(horizontal = 6.dp, vertical = 2.dp)
            .background(
                Color(if (sel) 0x3306B6D4 else 0x08FFFFFF),
                RoundedCornerShape(8.dp),
            )
            .border(
                if (sel) 2.dp else 1.dp,
                if (sel) cyan else Color(0x14FFFFFF),
                RoundedCornerShape(8.dp),
            )
            .onFocusChanged { sel = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Zero-padded to three digits, so 7 shows as "007". Numbers of four or more digits are
        // left unchanged.
        Text(
            number.toString().padStart(3, '0'),
            color = if (sel) cyan else textSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.width(40.dp),
        )
        // weight with fill = false lets the title shrink to fit but not stretch. The REC badge
        // then sits right after the text rather than at the far edge.
        Text(
            channel.title,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            modifier = Modifier.weight(1f, fill = false),
        )
        // The badge takes 6dp of space plus its own width from the same row, which can make the
        // title wrap sooner.
        if (isRecording) {
            Spacer(Modifier.width(6.dp))
            EpgGridRecBadge()
        }
    }
}

/**
 * Red "REC" tag with a dot, shown next to a channel title when isRecording is true.
 */
@Composable
private fun EpgGridRecBadge() {
    val color = Color(0xFFEF4444)
    Row(
        modifier = Modifier
            .height(16.dp)
            .background(Color(0x1FEF4444), RoundedCornerShape(3.dp))
            .border(1.dp, color.copy(alpha = 0.55f), RoundedCornerShape(3.dp))
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(5.dp).background(color, CircleShape))
        Spacer(Modifier.width(3.dp))
        Text("REC", color = color, fontSize = 9.sp, fontWeight = FontWeight.Black, letterSpacing = 0.8.sp)
    }
}

// ---------------------------------------------------------------------------
// Helpers
// ---------------------------------------------------------------------------

@Composable
private fun Modifier.onFocusChangedBorder(): Modifier {
    // Focus flag remembered per call site. While unfocused the border is 0dp and transparent, so
    // it draws nothing.
    var f by remember { mutableStateOf(false) }
    return this
        .border(if (f) 2.dp else 0.dp, if (f) cyan else Color.Transparent, CircleShape)
        .onFocusChanged { f = it.isFocused }
}
