/*
 * Plays a stream full screen on a phone with one ExoPlayer, remembered for as long as the screen
 * stays composed, shown through a PlayerView whose own controller is off, so every control is
 * Compose state drawn over the picture. Writing currentStreamUrl is what switches streams:
 * goChannel writes it, and the effect keyed on it sets, prepares and starts the new media item.
 * Disposable effects keyed on the player attach the reconnect helper, the freeze monitor and two
 * listeners, and return disposal results that receive them. A 500 ms poll feeds the seek bar, and
 * a tick counter that every touch bumps hides the controls 5 s later. goChannel, toggleSubtitles
 * and autoLoadEnglishSrt change this shared state from outside the composable.
 */
package com.dortatra.tv.mobile

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.NavState
import com.dortatra.tv.data.PlaybackFreezeMonitor
import com.dortatra.tv.data.PlayerBuilder
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.RecentChannelStore
import com.dortatra.tv.data.SubtitleSearchContext
import com.dortatra.tv.data.WatchProgressStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.ui.player.PlayerOptionsMenu
import com.dortatra.tv.ui.player.RecoveryToast
import com.dortatra.tv.ui.player.RecoveryToastState
import com.dortatra.tv.ui.player.SubtitleDownloadDialog
import com.dortatra.tv.ui.screens.attachSubtitle
import com.dortatra.tv.ui.screens.clock
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The phone player (the route of [mobilePlayerRoute]): the stream full screen, landscape unless [vertical]. A tap
 * shows or hides the controls, a double tap on the left or right third seeks 10 s, in the middle pauses. Live: the
 * channels of the category it came from ([liveCategoryId], else all) to step through, and record now. A movie or
 * episode ([vodStreamId] of [vodKind]) resumes where it was left, seeks on its bar, keeps its place on leaving, and
 * leaving near its end asks whether it is done. CC: a tap shows or hides the subtitles, without any finds and
 * attaches the best English .srt; a long press searches subtitles. The options hold tracks, picture, speed, sleep.
 */
@Composable
fun MobilePlayerScreen(
    nav: NavController,
    playlistId: String,
    streamUrl: String,
    channelName: String,
    isLive: Boolean,
    liveCategoryId: String? = null,
    vodStreamId: Int? = null,
    vodKind: String? = null,
    vodPoster: String? = null,
    vertical: Boolean = false,
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Looked up again only when playlistId changes; a null result skips the live channel load and
    // hides the previous and next channel buttons.
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    // Remembered without a key, so channel switches reuse this player through setMediaItem instead
    // of building a new one.
    val player = remember { PlayerBuilder.build(ctx) }
    val liveChannels = remember { mutableStateOf<List<MediaCard>>(emptyList()) }
    // Starts at the route URL; every later write, from goChannel, restarts the media effect below
    // and moves currentIndex.
    val currentStreamUrl = remember { mutableStateOf(streamUrl) }
    val currentTitle = remember { mutableStateOf(channelName) }
    // Recomputed on each recomposition from the URL's last path segment up to its first dot, e.g.
    // ".../1234.ts" gives "1234", which is matched against each card's streamId; no match or an
    // empty list gives -1.
    val currentIndex = liveChannels.value.indexOfFirst {
        currentStreamUrl.value.substringAfterLast('/').substringBefore('.') == it.streamId.toString()
    }

    // Keyed on the playlist; a missing playlist or a movie or episode returns early, so only live
    // playback loads a channel list.
    LaunchedEffect(playlist) {
        val p = playlist ?: return@LaunchedEffect
        if (!isLive) return@LaunchedEffect
        // Any failure in the IO work leaves an empty list, which makes goChannel return without
        // switching.
        liveChannels.value = runCatching {
            withContext(Dispatchers.IO, MobilePlayerScreenMobilePlayerScreenListClosure1x1x1x1(liveCategoryId, p))
        }.getOrDefault(emptyList())
        // Published only after the load, so the index remembered below refers to this same list.
        NavState.liveChannels = liveChannels.value
    }
    // Record now reads the channel playing from NavState.
    LaunchedEffect(currentIndex) { if (currentIndex >= 0) NavState.rememberPlayback(currentIndex) }

    // A context that is not an Activity leaves it null, and every orientation and window step
    // below then does nothing.
    val activity = ctx as? Activity
    // Keyed on Unit: it runs once on entry, and its disposal result runs once when the screen
    // leaves composition.
    DisposableEffect(Unit) {
        val win = activity?.window
        // Read before the change below so the disposal result can be handed the orientation that
        // was in force.
        val prevOri = activity?.requestedOrientation
        // SENSOR_LANDSCAPE follows the sensor between both landscape sides; vertical locks
        // portrait instead.
        activity?.requestedOrientation =
            if (vertical) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        win?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The returned object is the effect's disposal result; it receives the activity, the saved
        // orientation and the window.
        MobilePlayerScreenMobilePlayerScreenInvokeInlinedOnDisposeClosure2x1x1(activity, prevOri, win)
    }
    // Because the player never changes, this disposal result runs only when the screen leaves
    // composition.
    DisposableEffect(player) { MobilePlayerScreenMobilePlayerScreenInvokeInlinedOnDisposeClosure3x1x1(player) }
    // Remembered so the reconnect callback and the RecoveryToast drawn further down share one
    // state.
    val recoveryToast = remember { RecoveryToastState() }
    DisposableEffect(player) {
        // Attached with the route's channelName and isLive, not currentTitle, and the returned
        // handle goes to the disposal result.
        val recon = PlayerBuilder.attachAutoReconnect(
            ctx, player, channelName, isLive, onRecovered = MobilePlayerScreenMobilePlayerScreenReconClosure4x1x1(recoveryToast),
        )
        MobilePlayerScreenMobilePlayerScreenInvokeInlinedOnDisposeClosure4x1x1(recon)
    }
    DisposableEffect(player) {
        // The monitor is attached right after construction; the same instance is handed to the
        // disposal result.
        val mon = PlaybackFreezeMonitor(ctx, player, channelName)
        mon.attach()
        MobilePlayerScreenMobilePlayerScreenInvokeInlinedOnDisposeClosure5x1x1(mon)
    }

    // A movie or episode starts where it was left, unless it was watched to the end.
    val resumeAt = remember {
        // Needs both an id and a kind; the entry's saved position is used only below 95% of its
        // duration, computed in whole milliseconds, e.g. for 3,600,000 ms the limit is 3,420,000,
        // so 1,200,000 resumes and 3,500,000 starts from 0.
        if (isLive || vodStreamId == null || vodKind == null) 0L
        else WatchProgressStore.continueWatching(ctx).firstOrNull { it.streamId == vodStreamId && it.kind == vodKind }
            ?.takeIf { it.positionMs < it.durationMs * 95 / 100 }?.positionMs ?: 0L
    }
    // Runs on first composition with the route URL and again on every URL change, replacing the
    // item each time.
    LaunchedEffect(currentStreamUrl.value) {
        val item = MediaItem.fromUri(currentStreamUrl.value)
        // resumeAt is computed once, so the same start position applies to every item set here;
        // for live it is 0.
        if (resumeAt > 0L) player.setMediaItem(item, resumeAt) else player.setMediaItem(item)
        // Prepare comes before playWhenReady, so playback starts as soon as enough is buffered.
        player.prepare()
        player.playWhenReady = true
    }

    // Computed once: a query waiting in SubtitleSearchContext is consumed first; otherwise one is
    // built from the route, with kind "episode" only when vodKind is "series" and "movie" for
    // everything else, live included.
    val subtitleQuery = remember {
        SubtitleSearchContext.consume() ?: SubtitleSearchContext.Query(
            title = channelName, kind = if (vodKind == "series") "episode" else "movie", directUrl = streamUrl,
        )
    }
    // Written either by the download dialog or by autoLoadEnglishSrt; each write triggers the
    // attach effect below.
    val downloadedSrt = remember { mutableStateOf<File?>(null) }
    // Both writers set the language before the file, so the attach effect reads the matching
    // language.
    val downloadedSrtLang = remember { mutableStateOf<String?>(null) }
    val subsAvailable = remember { mutableStateOf(false) }
    val subsEnabled = remember { mutableStateOf(false) }
    val autoLoading = remember { mutableStateOf(false) }
    // Together with autoLoading and subsAvailable, this picks the CC label's text.
    val autoLoadFailed = remember { mutableStateOf(false) }
    val showSubtitleDownload = remember { mutableStateOf(false) }
    // The same listener instance that is added here is passed to the disposal result.
    DisposableEffect(player) {
        val listener = MobilePlayerScreenMobilePlayerScreenListenerClosure7x1x1(downloadedSrt, subsAvailable, subsEnabled)
        player.addListener(listener)
        MobilePlayerScreenMobilePlayerScreenInvokeInlinedOnDisposeClosure7x1x1(player, listener)
    }
    // A null file skips; a set file is attached to the stream currently playing, with "en" when no
    // language was recorded.
    LaunchedEffect(downloadedSrt.value) {
        val srt = downloadedSrt.value ?: return@LaunchedEffect
        attachSubtitle(player, currentStreamUrl.value, srt, downloadedSrtLang.value ?: "en")
    }

    // Leaving: a movie or episode watched part-way keeps its place for Continue Watching.
    val skipFurtherSaves = remember { mutableStateOf(false) }
    // The disposal result receives everything needed to store progress, including the flag that
    // onDone sets before leaving.
    DisposableEffect(player) {
        MobilePlayerScreenMobilePlayerScreenInvokeInlinedOnDisposeClosure11x1x1(
            isLive, vodStreamId, vodKind, player, ctx, channelName, vodPoster, skipFurtherSaves,
        )
    }
    // Kept current by the listener below; it picks the play or pause icon and is handed to the
    // double-tap handler.
    val isPlaying = remember { mutableStateOf(false) }
    DisposableEffect(player) {
        val listener = MobilePlayerScreenMobilePlayerScreenListenerClosure14x1x1(isPlaying)
        player.addListener(listener)
        MobilePlayerScreenMobilePlayerScreenInvokeInlinedOnDisposeClosure14x1x1(player, listener)
    }
    val positionMs = remember { mutableStateOf(0L) }
    val durationMs = remember { mutableStateOf(0L) }
    // Polls every 500 ms while composed; duration is clamped at 0 because ExoPlayer reports a
    // negative unset value until the duration is known.
    LaunchedEffect(player) {
        while (true) {
            positionMs.value = player.currentPosition
            durationMs.value = player.duration.coerceAtLeast(0L)
            delay(500L)
        }
    }

    // The controls show on start and on every touch of them, then hide.
    val showControls = remember { mutableStateOf(true) }
    // Each increment restarts the effect below and cancels its pending delay, so a touch 3 s in
    // keeps the controls for 5 s from that touch.
    val controlsTick = remember { mutableStateOf(0) }
    LaunchedEffect(controlsTick.value) {
        showControls.value = true
        delay(5_000L)
        showControls.value = false
    }
    var showOptions by remember { mutableStateOf(false) }
    // Applied through the AndroidView update block, which runs again whenever this changes.
    var resizeMode by remember { mutableIntStateOf(AspectRatioFrameLayout.RESIZE_MODE_FIT) }
    var sleepMinutes by remember { mutableIntStateOf(0) }
    // Keyed on the minutes, so a new choice restarts the full wait and 0 cancels it; e.g. 30 waits
    // 1,800,000 ms, then pauses and leaves.
    LaunchedEffect(sleepMinutes) {
        if (sleepMinutes > 0) {
            delay(sleepMinutes * 60_000L)
            player.pause()
            nav.popBackStack()
        }
    }

    val showAreYouDone = remember { mutableStateOf(false) }
    // Asks only for a movie or episode with a known duration and position at or past 90%, e.g.
    // 2,430,000 of 2,700,000 ms; otherwise it leaves at once.
    val confirmExitOrPop: () -> Unit = {
        val dur = player.duration
        if (!isLive && vodStreamId != null && !vodKind.isNullOrBlank() && dur > 0 && player.currentPosition >= dur * 9 / 10) {
            showAreYouDone.value = true
        } else {
            nav.popBackStack()
        }
    }
    // System back and the on-screen back button share this same path.
    BackHandler(onBack = confirmExitOrPop)

    // Width in pixels, kept current by onSizeChanged and handed to the double-tap handler.
    val boxWidth = remember { mutableStateOf(0f) }
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .onSizeChanged { boxWidth.value = it.width.toFloat() }
            .pointerInput(player) {
                // With onDoubleTap set, Compose delivers a single tap only after the double-tap
                // timeout has passed; keyed on player, so the block never restarts.
                detectTapGestures(
                    onDoubleTap = MobilePlayerScreenMobilePlayerScreenClosure18x1x1(player, boxWidth, isPlaying, controlsTick),
                    onTap = MobilePlayerScreenMobilePlayerScreenClosure18x1x2(showControls, controlsTick),
                )
            },
    ) {
        // The factory runs once and binds the player with the built-in controller off; update
        // pushes the chosen resize mode.
        AndroidView(
            factory = { PlayerView(it).apply { useController = false; this.player = player } },
            update = { it.resizeMode = resizeMode },
            modifier = Modifier.fillMaxSize(),
        )

        if (showControls.value) {
            // A translucent black layer that dims the picture while the controls are shown.
            Box(Modifier.fillMaxSize().background(Color(0x66000000))) {
                Row(Modifier.align(Alignment.TopStart).fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = MobilePlayerScreenMobilePlayerScreenClosure19x5x1x1x1x1(confirmExitOrPop)) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
                    }
                    Text(
                        currentTitle.value, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold,
                        maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f),
                    )
                    // Gets the current title and URL, so it follows channel switches.
                    if (isLive) MobileRecordNowButton(playlistId, currentTitle.value, currentStreamUrl.value)
                    // Opening the options also bumps the tick, restarting the 5 s hide timer.
                    IconButton(onClick = { showOptions = true; controlsTick.value++ }) {
                        Icon(Icons.Filled.MoreVert, contentDescription = "Options", tint = Color.White)
                    }
                }
                Row(
                    Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.spacedBy(28.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Stepping needs the playlist's credentials to build the next URL, so the
                    // buttons are hidden without one.
                    if (isLive && playlist != null) {
                        RoundButton(Icons.Filled.SkipPrevious, "Previous channel", MobilePlayerScreenMobilePlayerScreenClosure19x5x1x2x1x1(
                            playlist, isLive, currentIndex, ctx, playlistId, liveChannels, currentStreamUrl, currentTitle, controlsTick,
                        ))
                    }
                    // Seek buttons show only for a movie or episode; live shows channel steps in
                    // their place.
                    if (!isLive) RoundButton(Icons.Filled.Replay10, "Back 10 seconds", MobilePlayerScreenMobilePlayerScreenClosure19x5x1x2x2x1(player, controlsTick))
                    // The icon and its label both follow isPlaying.
                    RoundButton(
                        if (isPlaying.value) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        if (isPlaying.value) "Pause" else "Play",
                        MobilePlayerScreenMobilePlayerScreenClosure19x5x1x2x3x1(player, isPlaying, controlsTick),
                    )
                    if (isLive && playlist != null) {
                        RoundButton(Icons.Filled.SkipNext, "Next channel", MobilePlayerScreenMobilePlayerScreenClosure19x5x1x2x4x1(
                            playlist, isLive, currentIndex, ctx, playlistId, liveChannels, currentStreamUrl, currentTitle, controlsTick,
                        ))
                    }
                    if (!isLive) RoundButton(Icons.Filled.Forward10, "Forward 10 seconds", MobilePlayerScreenMobilePlayerScreenClosure19x5x1x2x5x1(player, controlsTick))
                }
                Row(
                    Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (!isLive) {
                        Text(clock(positionMs.value), color = Color.White, fontSize = 12.sp)
                        // A 24 dp touch strip around the 4 dp bar; its handler receives the
                        // duration and the tick.
                        Box(
                            Modifier
                                .weight(1f)
                                .height(24.dp)
                                .padding(horizontal = 10.dp)
                                .pointerInput(player) { MobilePlayerScreenMobilePlayerScreenClosure19x5x1x3x1x1(player, durationMs, controlsTick)(this) },
                            contentAlignment = Alignment.CenterStart,
                        ) {
                            // E.g. 600,000 of 2,400,000 ms gives 0.25; the clamp below keeps a
                            // position past the duration inside the bar.
                            val fraction = if (durationMs.value > 0) positionMs.value.toFloat() / durationMs.value else 0f
                            Box(Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)).background(Color(0x33FFFFFF))) {
                                Box(Modifier.fillMaxWidth(fraction.coerceIn(0f, 1f)).height(4.dp).background(cyan))
                            }
                        }
                        Text(clock(durationMs.value), color = Color.White, fontSize = 12.sp)
                    } else {
                        // Live has no bar, so this spacer keeps CC at the right edge.
                        Spacer(Modifier.weight(1f))
                    }
                    // Loading wins over everything; the cross shows only while a failed auto-load
                    // has left no subtitles available; cyan marks subtitles on.
                    Text(
                        when {
                            autoLoading.value -> "CC …"
                            autoLoadFailed.value && !subsAvailable.value -> "CC ✕"
                            else -> "CC"
                        },
                        color = if (subsEnabled.value) cyan else Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Black,
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .pointerInput(player) {
                                // All the subtitle state is handed to one pointer handler, which
                                // is invoked with this pointer scope.
                                MobilePlayerScreenMobilePlayerScreenClosure19x5x1x3x4x1x1(
                                    showSubtitleDownload, controlsTick, autoLoading, subsAvailable, player, subsEnabled,
                                    downloadedSrtLang, subtitleQuery, scope, downloadedSrt, autoLoadFailed, ctx,
                                )(this)
                            }
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                    )
                }
            }
        }
        // Drawn outside the controls block, so it shows even while the controls are hidden.
        RecoveryToast(recoveryToast)
        if (showAreYouDone.value) {
            // onDone sets the flag before removing the progress entry and leaving; Save for later
            // just leaves.
            MobileAreYouDoneOverlay(
                title = channelName,
                onDone = {
                    skipFurtherSaves.value = true
                    if (vodStreamId != null && vodKind != null) WatchProgressStore.remove(ctx, vodStreamId, vodKind)
                    nav.popBackStack()
                },
                onLater = { nav.popBackStack() },
                onKeepWatching = { showAreYouDone.value = false },
            )
        }
        if (showOptions) {
            // onShowInfo only bumps the tick, bringing the controls back for another 5 s.
            PlayerOptionsMenu(
                player = player,
                resizeMode = resizeMode,
                onResizeMode = { resizeMode = it },
                sleepMinutes = sleepMinutes,
                onSleepTimer = { sleepMinutes = it },
                onSearchSubtitles = { showSubtitleDownload.value = true },
                onDismiss = { showOptions = false },
                onShowInfo = { controlsTick.value++ },
            )
        }
    }

    // Drawn after the player Box; onPicked closes the dialog and sets the language before the
    // file.
    if (showSubtitleDownload.value) {
        SubtitleDownloadDialog(
            query = subtitleQuery,
            onDismiss = { showSubtitleDownload.value = false },
            onPicked = { file, language ->
                showSubtitleDownload.value = false
                downloadedSrtLang.value = language
                downloadedSrt.value = file
            },
        )
    }
}

/** Leaving a title near its end: done takes it off Continue Watching, later keeps its place, a tap outside plays on. */
@Composable
fun MobileAreYouDoneOverlay(title: String, onDone: () -> Unit, onLater: () -> Unit, onKeepWatching: () -> Unit) {
    // The scrim covers the whole screen at about 70% black; a tap on it keeps watching.
    Box(
        Modifier.fillMaxSize().background(Color(0xB3000000)).clickable(onClick = onKeepWatching),
        contentAlignment = Alignment.Center,
    ) {
        // The card has its own clickable, which takes taps on it so they do not reach the scrim
        // and dismiss the overlay.
        Column(
            Modifier
                .padding(24.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(surfaceNavy)
                .clickable(onClick = MobilePlayerScreenMobileAreYouDoneOverlayClosure4x2)
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Are you done with $title?", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Text("Done takes it off Continue Watching.", color = textSecondary, fontSize = 13.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                OverlayButton("I'm done", cyan, Color.Black, onDone)
                OverlayButton("Save for later", Color(0x22FFFFFF), Color.White, onLater)
            }
        }
    }
}

/**
 * Clip comes before background and clickable so both the fill and the ripple keep the rounded
 * shape; the padding after them stays inside the touch area.
 */
@Composable
private fun OverlayButton(label: String, background: Color, color: Color, onClick: () -> Unit) {
    Text(
        label, color = color, fontSize = 14.sp, fontWeight = FontWeight.Bold,
        modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(background).clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
    )
}

/**
 * A 56 dp translucent circle holding a 32 dp white icon.
 */
@Composable
private fun RoundButton(icon: ImageVector, description: String, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.size(56.dp).clip(CircleShape).background(Color(0x55000000))) {
        Icon(icon, contentDescription = description, tint = Color.White, modifier = Modifier.size(32.dp))
    }
}

/** Steps [step] channels from [currentIndex] through [liveChannels] (wrapping) and plays that one. */
internal fun goChannel(
    playlist: Playlist,
    isLive: Boolean,
    currentIndex: Int,
    context: Context,
    playlistId: String,
    liveChannels: MutableState<List<MediaCard>>,
    currentStreamUrl: MutableState<String>,
    currentTitle: MutableState<String>,
    step: Int,
) {
    val list = liveChannels.value
    // Does nothing for a movie or episode, or when the channel list is empty.
    if (!isLive || list.isEmpty()) return
    // The double modulo wraps in both directions: with 5 channels, index 0 and step -1 give 4,
    // index 4 and step +1 give 0; with no match (-1), +1 gives 0 and -1 gives 3.
    val card = list[((currentIndex + step) % list.size + list.size) % list.size]
    // Recorded as the most recent channel before the switch happens.
    RecentChannelStore.pushFront(context, playlistId, card.streamId)
    currentTitle.value = card.title
    // The new URL restarts the media effect and moves currentIndex to this card.
    currentStreamUrl.value = XtreamApi.liveUrlAuto(playlist.host, playlist.username, playlist.password, card.streamId)
}

/** Shows or hides the subtitles (the downloaded .srt's language first, else English). */
internal fun toggleSubtitles(player: ExoPlayer, subsEnabled: MutableState<Boolean>, downloadedSrtLang: MutableState<String?>) {
    val on = !subsEnabled.value
    // Switching off disables the whole text track type; either way the preferred language is the
    // downloaded one, else "en".
    player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !on)
        .setPreferredTextLanguage(downloadedSrtLang.value ?: "en")
        .build()
    // The state flips only after the new parameters are applied to the player.
    subsEnabled.value = on
}

/** Finds the best English subtitle for [query] on OpenSubtitles and downloads it as the .srt to attach. */
internal fun autoLoadEnglishSrt(
    query: SubtitleSearchContext.Query,
    coroutineScope: CoroutineScope,
    downloadedSrt: MutableState<File?>,
    autoLoading: MutableState<Boolean>,
    autoLoadFailed: MutableState<Boolean>,
    ctx: Context,
    downloadedSrtLang: MutableState<String?>,
) {
    // Set before the launch, so the label changes to "CC …" at once and an earlier failure mark
    // clears.
    autoLoading.value = true
    autoLoadFailed.value = false
    coroutineScope.launch {
        // The file is fetched off the main thread; only a null result counts as failure.
        val file = withContext(Dispatchers.IO, MobilePlayerScreenMobilePlayerScreenAutoLoadEnglishSrtFileClosure1x1(query, ctx))
        // Cleared in both outcomes, before the result is handled.
        autoLoading.value = false
        if (file == null) {
            autoLoadFailed.value = true
        } else {
            // The language is set before the file, so the attach effect picks up "en".
            downloadedSrtLang.value = "en"
            downloadedSrt.value = file
        }
    }
}
