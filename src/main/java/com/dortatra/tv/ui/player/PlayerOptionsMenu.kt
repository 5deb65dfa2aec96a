/*
 * Shows a side panel of player options that switches between panes held in one remembered state.
 * The main pane lists rows that open sub-panes. Each sub-pane starts with a Back row and then
 * offers choices that act on the ExoPlayer directly (speed, tracks) or through the caller's
 * callbacks (resize mode, sleep timer, info, subtitle search). A new FocusRequester is made for
 * each pane and focused when the pane changes, so the D-pad always lands on that pane's first real
 * choice. TrackPicker follows the player's track list through a listener that lives as long as the
 * picker is shown.
 */
package com.dortatra.tv.ui.player

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textSecondary
import java.util.Locale

/**
 * Pairs each resize-mode constant with its label. The main row looks up the current mode here and
 * shows "Fit" for any mode not in the list.
 */
private val ASPECTS = listOf(
    AspectRatioFrameLayout.RESIZE_MODE_FIT to "Fit",
    AspectRatioFrameLayout.RESIZE_MODE_FILL to "Stretch",
    AspectRatioFrameLayout.RESIZE_MODE_ZOOM to "Zoom",
)
/**
 * The playback speeds offered. 1f is labelled "Normal" by speedLabel.
 */
private val SPEEDS = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)
/**
 * Sleep-timer choices in minutes, where 0 stands for no timer and is labelled "Off".
 */
private val SLEEP_MINUTES = listOf(0, 15, 30, 60, 90)

/**
 * The player's options panel: audio and subtitle tracks (and an online subtitle search), picture fit, playback
 * speed, a sleep timer and the programme info. BACK goes up a pane, then closes.
 */
@Composable
fun PlayerOptionsMenu(
    player: ExoPlayer,
    resizeMode: Int,
    onResizeMode: (Int) -> Unit,
    sleepMinutes: Int,
    onSleepTimer: (Int) -> Unit,
    onSearchSubtitles: () -> Unit,
    onDismiss: () -> Unit,
    onShowInfo: () -> Unit = PlayerOptionsMenuPlayerOptionsMenuClosure3x1,
) {
    // The pane state is handed to the row closures and is set back to MAIN by the BackHandler
    // through setPane.
    val pane = remember { mutableStateOf(Pane.MAIN) }
    // BACK on the main pane closes the panel. On any other pane it returns to the main pane
    // instead of closing.
    BackHandler { if (pane.value == Pane.MAIN) onDismiss() else setPane(pane, Pane.MAIN) }
    // The requester is keyed on the pane, so each pane gets a fresh one. The effect then focuses
    // whichever row of the new pane attached it, and runCatching covers the case where no row
    // attached it.
    val firstFocus = remember(pane.value) { FocusRequester() }
    LaunchedEffect(pane.value) { runCatching { firstFocus.requestFocus() } }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.CenterEnd) {
        Column(
            Modifier
                .width(340.dp)
                .fillMaxHeight()
                .background(Color(0xF20A0F1A))
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            when (pane.value) {
                Pane.MAIN -> {
                    Header("Options")
                    // The Audio row takes the main pane's first focus.
                    TrackChoice("Audio", false, PlayerOptionsMenuPlayerOptionsMenuClosure3x2x1x1x1(pane), firstFocus)
                    TrackChoice("Subtitles", false, PlayerOptionsMenuPlayerOptionsMenuClosure3x2x1x2x1(pane))
                    // The row label shows the current mode. For example, RESIZE_MODE_ZOOM gives
                    // "Aspect ratio · Zoom".
                    TrackChoice(
                        "Aspect ratio · ${ASPECTS.firstOrNull { it.first == resizeMode }?.second ?: "Fit"}",
                        false, PlayerOptionsMenuPlayerOptionsMenuClosure3x2x1x3x1(pane),
                    )
                    // The speed is read from the player while composing. The player is not Compose
                    // state, so a change made elsewhere shows only on the next recomposition.
                    TrackChoice(
                        "Playback speed · ${speedLabel(player.playbackParameters.speed)}",
                        false, PlayerOptionsMenuPlayerOptionsMenuClosure3x2x1x4x1(pane),
                    )
                    // Any positive value shows as "N min", for example "Sleep timer · 30 min", and
                    // 0 or less shows "Off".
                    TrackChoice(
                        "Sleep timer · ${if (sleepMinutes > 0) "$sleepMinutes min" else "Off"}",
                        false, PlayerOptionsMenuPlayerOptionsMenuClosure3x2x1x5x1(pane),
                    )
                    TrackChoice("Info", false, PlayerOptionsMenuPlayerOptionsMenuClosure3x2x1x6x1(onDismiss, onShowInfo))
                }
                Pane.AUDIO -> {
                    Header("Audio")
                    // Back rows carry no requester. In the track panes, TrackPicker gives first
                    // focus to the Off row or the first track.
                    TrackChoice("‹ Back", false, PlayerOptionsMenuPlayerOptionsMenuClosure3x2x1x7x1(pane))
                    TrackPicker(player, C.TRACK_TYPE_AUDIO, firstFocus)
                }
                Pane.SUBTITLE -> {
                    Header("Subtitles")
                    TrackChoice("‹ Back", false, PlayerOptionsMenuPlayerOptionsMenuClosure3x2x1x8x1(pane))
                    // The panel is dismissed before the subtitle search is started.
                    TrackChoice("Search subtitles online", false, { onDismiss(); onSearchSubtitles() })
                    TrackPicker(player, C.TRACK_TYPE_TEXT, firstFocus)
                }
                Pane.ASPECT -> {
                    Header("Aspect ratio")
                    TrackChoice("‹ Back", false, PlayerOptionsMenuPlayerOptionsMenuClosure3x2x1x9x1(pane))
                    // The first option takes focus. The tick follows resizeMode, so it moves only
                    // after the caller passes the new mode back in.
                    ASPECTS.forEachIndexed { i, (mode, label) ->
                        TrackChoice(label, mode == resizeMode, { onResizeMode(mode) }, if (i == 0) firstFocus else null)
                    }
                }
                Pane.SPEED -> {
                    Header("Playback speed")
                    TrackChoice("‹ Back", false, PlayerOptionsMenuPlayerOptionsMenuClosure3x2x1x10x1(pane))
                    // A local copy of the speed. It is remembered inside this branch, so it is
                    // seeded from the player again each time the pane is opened.
                    var speed by remember { mutableStateOf(player.playbackParameters.speed) }
                    // A click sets the player's speed and the local copy together, so the tick
                    // moves at once without waiting on the player.
                    SPEEDS.forEachIndexed { i, s ->
                        TrackChoice(speedLabel(s), s == speed, { player.setPlaybackSpeed(s); speed = s },
                            if (i == 0) firstFocus else null)
                    }
                }
                Pane.SLEEP -> {
                    Header("Sleep timer")
                    TrackChoice("‹ Back", false, PlayerOptionsMenuPlayerOptionsMenuClosure3x2x1x11x1(pane))
                    // The tick follows the caller's sleepMinutes, and choosing a value is left to
                    // onSleepTimer.
                    SLEEP_MINUTES.forEachIndexed { i, m ->
                        TrackChoice(if (m == 0) "Off" else "$m min", m == sleepMinutes, { onSleepTimer(m) },
                            if (i == 0) firstFocus else null)
                    }
                }
            }
        }
    }
}

/**
 * Writes the pane, which re-keys the first-focus requester and its effect in PlayerOptionsMenu.
 */
internal fun setPane(pane: MutableState<Pane>, to: Pane) {
    pane.value = to
}

/**
 * For example, 1.5f gives "1.5×" and 2f gives "2.0×", since a Float's string form keeps a decimal.
 */
private fun speedLabel(s: Float) = if (s == 1f) "Normal" else "${s}×"

@Composable
private fun Header(text: String) {
    // Draws a small spaced heading in cyan followed by a 6 dp gap, both placed in the caller's
    // column.
    Text(text, color = cyan, fontSize = 12.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
    Spacer(Modifier.height(6.dp))
}

/**
 * The tracks of [trackType] that the player offers, each a choice; subtitles also get "Off". Follows the
 * player's track changes while shown.
 */
@Composable
fun TrackPicker(player: ExoPlayer, trackType: Int, firstFocus: FocusRequester) {
    // Seeded with the player's current tracks. The listener below is built from this state, so the
    // list is redrawn from whatever is written into it.
    val tracksState = remember { mutableStateOf(player.currentTracks) }
    // Keyed on the player, so a different player gets the listener registered again. The last
    // value, built from the player and the listener, is the effect's dispose result, which runs
    // when the player changes or the picker leaves composition.
    DisposableEffect(player) {
        val listener = PlayerOptionsMenuTrackPickerListenerClosure1x1x1(tracksState)
        player.addListener(listener)
        PlayerOptionsMenuTrackPickerInvokeInlinedOnDisposeClosure1x1x1(player, listener)
    }
    // Only groups of the asked-for type are kept, filtered again from the latest tracks on each
    // recomposition.
    val groups = tracksState.value.groups.filter { it.type == trackType }
    val withOff = trackType == C.TRACK_TYPE_TEXT
    LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (withOff) {
            // Subtitles get an Off row first, and it takes the pane's first focus.
            item { PlayerOptionsMenuTrackPickerClosure4x1(groups, player, trackType, firstFocus, tracksState)(this) }
        }
        // n counts tracks across all groups of this type while the item list is being built. It
        // both numbers the labels and detects an empty list.
        var n = 0
        groups.forEach { group ->
            for (i in 0 until group.length) {
                // isFirst is read before n is incremented, so the first track takes focus only
                // when there is no Off row.
                val isFirst = !withOff && n == 0
                // ++n gives 1-based numbers that run across groups. For example, groups of 1 and 2
                // tracks number them 1, 2 and 3.
                val label = trackLabel(group.getTrackFormat(i), ++n)
                // The label and the selection are worked out now and captured by the item's
                // content.
                val selected = group.isTrackSelected(i)
                item {
                    PlayerOptionsMenuTrackPickerClosure4x2x1(
                        label, selected, player, trackType, group, i, isFirst, firstFocus, tracksState,
                    )(this)
                }
            }
        }
        // With no tracks the list shows "No tracks". Subtitles then show the Off row above it.
        if (n == 0) item { Text("No tracks", color = textSecondary, fontSize = 13.sp) }
    }
}

private fun trackLabel(f: Format, n: Int): String {
    // The undetermined language code is dropped. Other tags are named in English, and the raw tag
    // is kept when no display name is found.
    val lang = f.language?.takeIf { it != C.LANGUAGE_UNDETERMINED }
        ?.let { Locale.forLanguageTag(it).getDisplayLanguage(Locale.ENGLISH).ifBlank { it } }
    // Channel count appears only when positive, so formats without a count add nothing.
    val channels = if (f.channelCount > 0) "${f.channelCount}ch" else null
    // distinct drops a part that repeats another, for example a label that equals the language
    // name. For example, no label, "fr" and 6 channels give "French · 6ch", and a format with none
    // of these gives "Track 3" for the third track.
    return listOfNotNull(f.label, lang, channels).distinct().joinToString(" · ").ifBlank { "Track $n" }
}

/** One row of the options panel: [label], ticked when [selected]. */
@Composable
fun TrackChoice(label: String, selected: Boolean, onClick: () -> Unit, focusRequester: FocusRequester? = null) {
    // Focus drives the row's tint and cyan border, and the optional requester is attached only
    // when given.
    var focused by remember { mutableStateOf(false) }
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (focused) Color(0x3306B6D4) else Color.Transparent, RoundedCornerShape(8.dp))
            .border(1.dp, if (focused) cyan else Color.Transparent, RoundedCornerShape(8.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label takes all the spare width, which pushes the tick to the row's right edge.
        Text(label, color = Color.White, fontSize = 14.sp, modifier = Modifier.weight(1f))
        if (selected) Text("✓", color = cyan, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}
