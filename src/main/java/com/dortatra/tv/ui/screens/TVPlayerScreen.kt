/*
 * Plays a provider stream in a full-screen Media3 player and draws every overlay from Compose
 * state around it. The screen builds one ExoPlayer and keeps it for its whole life. Effects attach
 * a state listener and auto-reconnect to it, poll its position every half second, and save
 * progress and release it on dispose. Loading waits for two things: the parental-lock check must
 * set cleared, and a start position must be chosen. Live zapping only replaces streamUrl, which
 * re-keys the parsed ref, the lock check and the load effect. While any panel is open, the root
 * key handler steps aside, and focus returns to the root box when the last panel closes.
 */
package com.dortatra.tv.ui.screens

import android.app.Activity
import android.net.Uri
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import com.dortatra.tv.data.AutoResumeStore
import com.dortatra.tv.data.AutoplayPrefs
import com.dortatra.tv.data.EpgProgram
import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.NavState
import com.dortatra.tv.data.NextEpisodeContext
import com.dortatra.tv.data.PinStore
import com.dortatra.tv.data.PlaybackMeta
import com.dortatra.tv.data.PlayerBuilder
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.SessionPinGate
import com.dortatra.tv.data.SubtitleSearchContext
import com.dortatra.tv.data.WatchProgressStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.ui.player.NextEpisodeCard
import com.dortatra.tv.ui.player.PinDialog
import com.dortatra.tv.ui.player.PinMode
import com.dortatra.tv.ui.player.PlayerOptionsMenu
import com.dortatra.tv.ui.player.RecoveryToast
import com.dortatra.tv.ui.player.RecoveryToastState
import com.dortatra.tv.ui.player.SubtitleDownloadDialog
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** What a provider stream URL names: its kind ("live", "movie", "series") and stream id. */
private data class StreamRef(val kind: String, val id: Int)

/**
 * Takes the kind from the fourth-from-last path segment and the id from the last segment, up to
 * its first dot. For example, /movie/u/p/123.mkv gives segments [movie, u, p, 123.mkv], which
 * yields StreamRef("movie", 123). A short path, an unknown kind or a non-numeric id gives null. A
 * null ref turns off progress saving, the category lookup and the next-episode match.
 */
private fun streamRef(url: String): StreamRef? {
    val seg = Uri.parse(url).pathSegments
    if (seg.size < 4) return null
    val kind = seg[seg.size - 4].takeIf { it == "live" || it == "movie" || it == "series" } ?: return null
    /**
     * substringBefore drops a file extension; a segment with no dot is parsed whole.
     */
    return seg.last().substringBefore('.').toIntOrNull()?.let { StreamRef(kind, it) }
}

/**
 * The TV player. Live: the channel with its now/next, and UP/DOWN through the channels the browse screen handed
 * over. Movies and episodes: seek with LEFT/RIGHT, OK pauses, resume where left, the position saved on leaving,
 * and for a series the next episode offered near the end. MENU opens the options (tracks, subtitles, picture,
 * speed, sleep). A stream of a locked category plays only after the PIN.
 */
@Composable
fun TVPlayerScreen(nav: NavController, playlistId: String, encodedUrl: String, channelName: String, isLive: Boolean) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // The playlist is nullable; without one, zapping, the EPG loop and the category lookup all
    // return early.
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    // Decoded once per argument value; this is the exact URL played and compared against the
    // rebuilt channel URLs below.
    val startUrl = remember(encodedUrl) { Uri.decode(encodedUrl) }

    // Live: the channel list to zap through, when the browse screen handed over the one that holds this stream.
    val channels = remember { NavState.liveChannels }
    // Finds this stream in the channel list by rebuilding each channel's live URL and comparing it
    // to startUrl. The result is -1 for non-live playback, a missing playlist or no match, and -1
    // turns zapping off.
    var channelIndex by remember {
        mutableIntStateOf(
            if (!isLive || playlist == null) -1
            else channels.indexOfFirst { XtreamApi.liveUrl(playlist.host, playlist.username, playlist.password, it.streamId) == startUrl }
        )
    }
    // Starts as the opened URL and changes only in zap().
    var streamUrl by remember { mutableStateOf(startUrl) }
    var title by remember { mutableStateOf(channelName) }
    // Re-parsed whenever zapping changes the URL.
    val ref = remember(streamUrl) { streamRef(streamUrl) }
    // Null for movies and episodes. For live, it is the list entry at channelIndex, or else a card
    // built from the URL's stream id and the current title, so the EPG loop still has an id to
    // query.
    val channel: MediaCard? = if (!isLive) null else channels.getOrNull(channelIndex)
        ?: ref?.let { MediaCard(it.id.toString(), title, null, null, it.id, 0, null, "live") }

    // Built once and released only in the dispose effect below.
    val player = remember { PlayerBuilder.build(ctx) }
    // Clamped to 0 by the poll while the player's duration is still unknown.
    val durationMs = remember { mutableLongStateOf(0L) }
    var positionMs by remember { mutableLongStateOf(0L) }
    var playbackState by remember { mutableIntStateOf(Player.STATE_IDLE) }
    var playing by remember { mutableStateOf(false) }
    var failure by remember { mutableStateOf<String?>(null) }
    // Set when playback reaches its end, so the dispose-time save does not put a finished title
    // back into Continue Watching.
    val skipFurtherSaves = remember { mutableStateOf(false) }
    // Consumed once; its poster is what gets saved with the watch position.
    val meta = remember { PlaybackMeta.consume() }
    // Updated-state wrappers let the dispose and listener callbacks, created once, read the ref
    // and title current after a zap.
    val currentRef by rememberUpdatedState(ref)
    val currentTitle by rememberUpdatedState(title)

    // Leaving: a movie or episode watched part-way keeps its position for Continue Watching.
    DisposableEffect(player) {
        // Position and duration are read before release() at the end of this block.
        onDispose {
            val r = currentRef
            if (!isLive && !skipFurtherSaves.value && r != null) {
                val pos = player.currentPosition
                val dur = player.duration
                // Saves only with a known duration and more than one second watched; leaving at
                // 800 ms saves nothing.
                if (dur > 0 && pos > 1000) WatchProgressStore.save(ctx, r.id, r.kind, currentTitle, meta?.poster, pos, dur)
            }
            player.release()
        }
    }
    // Keeps the screen awake while the player is shown; without an Activity context no flag is
    // set.
    DisposableEffect(Unit) {
        val window = (ctx as? Activity)?.window
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        onDispose { window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) { playing = isPlaying }
            // STATE_READY clears any failure, so a stream that recovers hides the end panel again.
            override fun onPlaybackStateChanged(state: Int) {
                playbackState = state
                if (state == Player.STATE_READY) failure = null
                val r = currentRef
                // Reaching the end removes the entry and blocks the later dispose save from
                // re-adding it.
                if (state == Player.STATE_ENDED && !isLive && r != null) {
                    // Watched to the end: no longer something to continue.
                    skipFurtherSaves.value = true
                    WatchProgressStore.remove(ctx, r.id, r.kind)
                }
            }
            override fun onPlayerError(error: PlaybackException) {
                // Error codes listed as recoverable are left to the auto-reconnect; any other code
                // shows the end panel with the error name.
                if (error.errorCode !in PlayerBuilder.RECOVERABLE_ERRORS) failure = "This stream can't be played (${error.errorCodeName})."
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }
    val recoveryToast = remember { RecoveryToastState() }
    var reconnecting by remember { mutableStateOf<String?>(null) }
    DisposableEffect(player) {
        // Drives the "Reconnecting…" notice, the recovery toast after success, and a failure
        // message once retries run out.
        val recon = PlayerBuilder.attachAutoReconnect(
            ctx, player, channelName, isLive,
            onRecoveryStart = { reconnecting = "Reconnecting…" },
            onRecovered = { reconnecting = null; recoveryToast.fire() },
            onMaxRetriesExceeded = { reconnecting = null; failure = "The stream stopped and could not be restored." },
        )
        onDispose { recon.dispose() }
    }
    // Feeds the info bar's time and progress bar and the up-next countdown; runs until the screen
    // leaves composition.
    LaunchedEffect(player) {
        while (true) {
            positionMs = player.currentPosition
            durationMs.longValue = player.duration.coerceAtLeast(0L)
            delay(500L)
        }
    }

    // Parental lock: a stream of a locked category waits for the PIN (once per category and app run).
    var cleared by remember(streamUrl) { mutableStateOf(false) }
    var lockedCategory by remember(streamUrl) { mutableStateOf<String?>(null) }
    // Ends in exactly one of three outcomes. If the lookup failed, lockedCategory becomes "" and
    // the PIN is asked. If the category is locked and not yet unlocked this run, lockedCategory
    // becomes that category. Otherwise cleared becomes true. With no locked categories, no PIN, no
    // ref or playlist, or a series stream, category is null and playback is cleared at once.
    LaunchedEffect(streamUrl) {
        val locked = PinStore.lockedCategoryIds(ctx)
        val r = ref
        val p = playlist
        var lookupFailed = false // the category can't be told: the PIN is asked as for a locked one
        // The category comes from the channel card when it has one. Otherwise the full stream list
        // of that kind is fetched and searched for this id, and a thrown fetch error sets
        // lookupFailed.
        val category = if (locked.isEmpty() || !PinStore.hasPin(ctx) || r == null || p == null || r.kind == "series") null
        else channel?.categoryId ?: runCatching {
            XtreamApi.getAllStreams(p.host, p.username, p.password, r.kind).firstOrNull { it.streamId == r.id }?.categoryId
        }.onFailure { lookupFailed = true }.getOrNull()
        if (lookupFailed) lockedCategory = ""
        else if (category != null && category in locked && !SessionPinGate.isUnlocked(category)) lockedCategory = category
        else cleared = true
    }

    // Movies and episodes resume where they were left: at once with auto-resume on, else when asked.
    val saved = remember {
        ref?.takeIf { !isLive }?.let { r ->
            WatchProgressStore.continueWatching(ctx).firstOrNull { it.kind == r.kind && it.streamId == r.id }
                ?.takeIf { it.positionMs > 0 && it.positionMs < it.durationMs * 95 / 100 }?.positionMs
        }
    }
    // Computed once. The value is 0 when nothing was saved, the saved position when auto-resume is
    // on, and null to ask first. Null keeps the load effect waiting and shows the resume panel.
    var startAt by remember { mutableStateOf(if (saved == null) 0L else if (AutoResumeStore.isEnabled(ctx)) saved else null) }
    // Re-runs on a new URL, on clearing, and on a chosen start. After a zap, cleared is false
    // until the lock check sets it, and startAt stays at its earlier value.
    LaunchedEffect(streamUrl, cleared, startAt) {
        val at = startAt
        if (!cleared || at == null) return@LaunchedEffect
        player.setMediaItem(MediaItem.fromUri(streamUrl), at)
        player.prepare()
        player.playWhenReady = true
    }

    // Now and next of a live channel, refreshed every minute.
    var now by remember { mutableStateOf<EpgProgram?>(null) }
    var next by remember { mutableStateOf<EpgProgram?>(null) }
    // Keyed on the stream id, so a zap cancels the old loop. The old now/next are blanked first so
    // the previous channel's programme is never shown.
    LaunchedEffect(channel?.streamId) {
        val p = playlist ?: return@LaunchedEffect
        val ch = channel ?: return@LaunchedEffect
        now = null
        next = null
        while (true) {
            // Any exception from the IO step is caught, so the now/next lookup below still runs
            // every minute.
            runCatching { withContext(Dispatchers.IO, TVPlayerScreenTVPlayerScreenClosure24x1x1(p, ch)) }
            now = EpgService.nowPlaying(ch.streamId)
            next = EpgService.nextUp(ch.streamId)
            delay(60_000L)
        }
    }

    // The info bar shows on start, on a channel change and on a key, then hides.
    var overlayTick by remember { mutableIntStateOf(0) }
    var overlayVisible by remember { mutableStateOf(true) }
    // Each bump of overlayTick restarts this effect, so every key press shows the bar for another
    // 6 s.
    LaunchedEffect(overlayTick) {
        overlayVisible = true
        delay(6_000L)
        overlayVisible = false
    }
    var toast by remember { mutableStateOf<String?>(null) }
    // A new text restarts the 3 s timer; clearing it to null ends the effect without waiting.
    LaunchedEffect(toast) {
        if (toast != null) {
            delay(3_000L)
            toast = null
        }
    }

    var showOptions by remember { mutableStateOf(false) }
    var showSubtitleSearch by remember { mutableStateOf(false) }
    var resizeMode by remember { mutableIntStateOf(AspectRatioFrameLayout.RESIZE_MODE_FIT) }
    var sleepMinutes by remember { mutableIntStateOf(0) }
    // Setting a new value restarts the countdown, and 0 cancels it; when the time runs out,
    // playback pauses and the screen is left.
    LaunchedEffect(sleepMinutes) {
        if (sleepMinutes > 0) {
            delay(sleepMinutes * 60_000L)
            player.pause()
            nav.popBackStack()
        }
    }
    // Uses a query handed over by the previous screen, or else one built from the channel name,
    // with kind "episode" for a series stream.
    val subtitleQuery = remember {
        SubtitleSearchContext.consume() ?: SubtitleSearchContext.Query(
            title = channelName, kind = if (ref?.kind == "series") "episode" else "movie",
        )
    }

    // A series: the next episode, previewed near the end and offered when this one ends.
    val cAlive = remember {
        // The handed-over context is kept only if its current episode's id equals this stream's id
        // as text; otherwise up-next stays off for the whole screen.
        NextEpisodeContext.consume()?.takeIf { c -> ref != null && c.current?.xtreamId == ref.id.toString() }
    }
    val nx = cAlive?.next
    val autoplay = remember { AutoplayPrefs.autoplayEnabled(ctx) }
    val countdown = remember { AutoplayPrefs.countdownSeconds(ctx) }
    val previewLeadMs = remember { AutoplayPrefs.previewLeadSeconds(ctx) * 1000L }
    val nextEpDismissedForId = remember { mutableStateOf<String?>(null) }
    val upNextPreviewFocused = remember { mutableStateOf(false) }
    // Dismissing stores the current episode's id, which turns up-next off only for this episode.
    val upNextOn = cAlive != null && nx != null && autoplay && nextEpDismissedForId.value != cAlive.current?.xtreamId
    val remaining = durationMs.longValue - positionMs
    // The preview shows while the time left is between 1 ms and the lead. With a 20 s lead, a
    // 3,600,000 ms duration and a position of 3,585,000 ms, 15,000 ms remain, so the preview shows
    // "15s".
    val showPreview = upNextOn && playbackState == Player.STATE_READY && durationMs.longValue > 0 && remaining in 1..previewLeadMs
    val showNextCard = upNextOn && playbackState == Player.STATE_ENDED
    // The end panel covers any failure, and for movies and episodes, the end of playback when no
    // next-episode card takes its place.
    val showEnd = failure != null || (!isLive && playbackState == Player.STATE_ENDED && !showNextCard)
    val pinAsked = lockedCategory != null && !cleared
    val resumeAsked = cleared && startAt == null

    val rootFocus = remember { FocusRequester() }
    // While any of these is open, the root handler returns false and the panel gets the keys. When
    // all are closed, focus is requested back; runCatching covers a requester that isn't attached
    // yet.
    val panelOpen = showOptions || showSubtitleSearch || showNextCard || showEnd || showPreview || pinAsked || resumeAsked
    LaunchedEffect(panelOpen) { if (!panelOpen) runCatching { rootFocus.requestFocus() } }

    fun zap(step: Int) {
        val p = playlist ?: return
        if (channelIndex < 0 || channels.isEmpty()) return
        // Wraps in both directions. With 5 channels, index 0 and step -1, ((-1 % 5) + 5) % 5 = 4.
        val i = ((channelIndex + step) % channels.size + channels.size) % channels.size
        val ch = channels[i]
        channelIndex = i
        NavState.rememberPlayback(i)
        title = ch.title
        // Changing streamUrl re-keys the ref, the lock state and check, and the load effect; the
        // bumped tick shows the info bar.
        streamUrl = XtreamApi.liveUrl(p.host, p.username, p.password, ch.streamId)
        overlayTick++
    }

    fun seekBy(ms: Long) {
        // A negative (unknown) duration leaves no upper bound. A seek of -10 s from 5 s lands on
        // 0.
        val dur = player.duration.takeIf { it >= 0 } ?: Long.MAX_VALUE
        player.seekTo((player.currentPosition + ms).coerceIn(0L, dur))
    }

    val onKey: (KeyEvent) -> Boolean = onKey@{ e ->
        if (e.type != KeyEventType.KeyDown || panelOpen) return@onKey false
        overlayTick++
        when (e.key) {
            Key.Menu -> showOptions = true
            // Returning false passes keys this mode doesn't use on to the rest of the focus
            // system.
            Key.DirectionUp -> if (isLive) zap(-1) else return@onKey false
            Key.DirectionDown -> if (isLive) zap(1) else return@onKey false
            // Channel keys call zap in every mode, but zap returns early for movies and episodes
            // because their channelIndex is -1.
            Key.ChannelUp -> zap(1)
            Key.ChannelDown -> zap(-1)
            Key.DirectionLeft, Key.MediaRewind -> if (!isLive) seekBy(-10_000L) else return@onKey false
            Key.DirectionRight, Key.MediaFastForward -> if (!isLive) seekBy(10_000L) else return@onKey false
            Key.DirectionCenter, Key.Enter, Key.MediaPlayPause -> if (!isLive) {
                if (player.isPlaying) player.pause() else player.play()
            }
            else -> return@onKey false
        }
        // Every key not returned above is consumed here.
        true
    }

    // The root box is the focus target for rootFocus and the first receiver of remote keys while
    // no panel is open.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusRequester(rootFocus)
            .onKeyEvent(onKey)
            .focusable(),
    ) {
        // The built-in controller is off because every control is drawn in Compose; update
        // re-applies resizeMode on each change.
        AndroidView(
            factory = { PlayerView(it).apply { useController = false; this.player = player } },
            update = { it.resizeMode = resizeMode },
            modifier = Modifier.fillMaxSize(),
        )

        // Hidden while the end panel is up, so the two never stack.
        if (overlayVisible && !showEnd) {
            InfoBar(title, isLive, now, next, positionMs, durationMs.longValue, playing, playbackState)
        }
        reconnecting?.let { Notice(it) }
        toast?.let { Notice(it) }
        RecoveryToast(recoveryToast)

        if (showPreview && nx != null && cAlive != null) {
            UpNextPreview(
                label = "S${nx.seasonNumber}E${nx.episodeNumber} · ${nx.title}",
                seconds = (remaining / 1000).toInt(),
                onFocusChanged = TVPlayerScreenTVPlayerScreenClosure32x20x1x1(upNextPreviewFocused),
                onClick = TVPlayerScreenTVPlayerScreenClosure32x20x2x1(this, player, durationMs),
                onPlayNow = TVPlayerScreenTVPlayerScreenClosure32x21x1x1(this, player, durationMs),
                onDismiss = TVPlayerScreenTVPlayerScreenClosure32x21x2x1(cAlive, nextEpDismissedForId, upNextPreviewFocused),
                onBack = TVPlayerScreenTVPlayerScreenClosure32x21x3x1(cAlive, nav, nextEpDismissedForId),
            )
        }
        // Shown only after the episode has ended and up-next wasn't dismissed; choosing to stay
        // turns up-next off for this episode.
        if (showNextCard && nx != null && cAlive != null) {
            NextEpisodeCard(
                next = nx,
                countdownSeconds = countdown,
                onPlayNext = { scope.launch(block = TVPlayerScreenTVPlayerScreenClosure27x1x1(cAlive, nx, nav)) },
                onStay = { nextEpDismissedForId.value = cAlive.current?.xtreamId },
            )
        }
        if (showEnd) {
            EndPanel(
                message = failure ?: "You've reached the end of $title.",
                canRestart = !isLive && failure == null,
                onRestart = TVPlayerScreenTVPlayerScreenClosure32x23x1x1(this, player),
                onBack = TVPlayerScreenTVPlayerScreenClosure32x23x2x1(nav),
                onHome = TVPlayerScreenTVPlayerScreenClosure32x23x3x1(nav),
            )
        }
        // Reuses the end panel for the resume question. Either choice makes startAt non-null,
        // which closes the panel and lets the load effect start at 0 or at the saved position.
        if (resumeAsked && saved != null) {
            EndPanel(
                message = "Resume $title from ${clock(saved)}?",
                canRestart = true,
                onRestart = { startAt = 0L },
                onBack = { startAt = saved },
                onHome = null,
                restartLabel = "Start over",
                backLabel = "Resume",
            )
        }
        // Menu choices write back into this screen's state: resize mode, sleep minutes, subtitle
        // search, or another showing of the info bar.
        if (showOptions) {
            PlayerOptionsMenu(
                player = player,
                resizeMode = resizeMode,
                onResizeMode = { resizeMode = it },
                sleepMinutes = sleepMinutes,
                onSleepTimer = { sleepMinutes = it },
                onSearchSubtitles = { showSubtitleSearch = true },
                onDismiss = { showOptions = false },
                onShowInfo = { overlayTick++ },
            )
        }
    }

    if (showSubtitleSearch) {
        // A picked file closes the dialog, reloads the stream with the subtitle, and names the
        // language in English in a toast.
        SubtitleDownloadDialog(
            query = subtitleQuery,
            onDismiss = { showSubtitleSearch = false },
            onPicked = { file, language ->
                showSubtitleSearch = false
                attachSubtitle(player, streamUrl, file, language)
                toast = "Subtitles added · ${Locale.forLanguageTag(language).getDisplayLanguage(Locale.ENGLISH)}"
            },
        )
    }
    val category = lockedCategory
    // Shown until cleared. Dismissing leaves the screen, while the right PIN unlocks the category
    // for the rest of the run and lets loading start.
    if (category != null && !cleared) {
        PinDialog(
            mode = PinMode.Verify,
            subtitle = "Locked category · enter the PIN",
            onDismiss = { nav.popBackStack() },
            onSuccess = {
                SessionPinGate.markUnlocked(category)
                cleared = true
            },
            verifyPin = { PinStore.checkPin(ctx, it) },
        )
    }
}

/** Plays [url] on with the downloaded .srt [file] as its subtitles in [language], shown at once. */
internal fun attachSubtitle(player: ExoPlayer, url: String, file: File, language: String) {
    // Registered as a side-loaded SRT track in the given language, flagged as the default text
    // track.
    val subtitle = MediaItem.SubtitleConfiguration.Builder(Uri.fromFile(file))
        .setMimeType(MimeTypes.APPLICATION_SUBRIP)
        .setLanguage(language)
        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
        .build()
    // Enables text tracks and prefers this language, so the new track is the one selected.
    player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
        .setPreferredTextLanguage(language)
        .build()
    // The new item carries only this subtitle, so an earlier one is not kept. Re-setting it at the
    // current position reloads the stream from where it was.
    val item = MediaItem.Builder().setUri(url).setSubtitleConfigurations(listOf(subtitle)).build()
    player.setMediaItem(item, player.currentPosition)
    player.prepare()
}

/**
 * Shows hours only from one hour up. 3,725,000 ms is 3725 s, giving "1:02:05", and 65,000 ms gives
 * "1:05".
 */
internal fun clock(ms: Long): String {
    val s = ms / 1000
    return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60) else "%d:%02d".format(s / 60, s % 60)
}

@Composable
private fun BoxScope.InfoBar(
    title: String, isLive: Boolean, now: EpgProgram?, next: EpgProgram?,
    positionMs: Long, durationMs: Long, playing: Boolean, state: Int,
) {
    // Kept across recompositions; used only while composing.
    val fmt = remember { SimpleDateFormat("h:mm a", Locale.US) }
    Column(
        Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .background(Color(0xCC05080F))
            .padding(horizontal = 40.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        if (isLive) {
            now?.let {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("NOW", color = cyan, fontSize = 11.sp, fontWeight = FontWeight.Black, modifier = Modifier.width(48.dp))
                    Text(it.title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                    Text(
                        "  ${fmt.format(Date(it.startMs))} – ${fmt.format(Date(it.stopMs))} · ${it.minutesLeft} min left",
                        color = textSecondary, fontSize = 13.sp,
                    )
                }
                Bar(it.progressPct)
            }
            next?.let {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("NEXT", color = textSecondary, fontSize = 11.sp, fontWeight = FontWeight.Black, modifier = Modifier.width(48.dp))
                    Text(it.title, color = Color(0xFFE5E7EB), fontSize = 14.sp)
                    Text("  ${fmt.format(Date(it.startMs))}", color = textSecondary, fontSize = 13.sp)
                }
            }
        } else if (durationMs > 0) {
            // The durationMs > 0 check above keeps this division from dividing by zero.
            Bar(positionMs.toFloat() / durationMs)
            Text(
                "${clock(positionMs)} / ${clock(durationMs)}" + when {
                    state == Player.STATE_BUFFERING -> " · Buffering…"
                    !playing -> " · Paused"
                    else -> ""
                },
                color = textSecondary, fontSize = 13.sp,
            )
        }
        Text("MENU · Options", color = textSecondary, fontSize = 11.sp)
    }
}

@Composable
private fun Bar(fraction: Float) {
    Box(Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)).background(Color(0x33FFFFFF))) {
        // The fill is clamped to 0..1 of the track width, so an out-of-range fraction never
        // overflows the bar.
        Box(Modifier.fillMaxWidth(fraction.coerceIn(0f, 1f)).height(4.dp).background(cyan))
    }
}

@Composable
private fun BoxScope.Notice(text: String) {
    // Drawn top-centre; the reconnecting notice and the toast both use this spot.
    Text(
        text,
        color = Color.White,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier
            .align(Alignment.TopCenter)
            .padding(top = 72.dp)
            .background(Color(0xE60A101D), RoundedCornerShape(10.dp))
            .padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

/** The small "up next" card near the end of an episode: OK plays the next one now, BACK leaves. */
@Composable
private fun BoxScope.UpNextPreview(
    label: String,
    seconds: Int,
    onFocusChanged: (Boolean) -> Unit,
    onClick: () -> Unit,
    onPlayNow: () -> Unit,
    onDismiss: () -> Unit,
    onBack: () -> Unit,
) {
    val focus = remember { FocusRequester() }
    // The card takes focus as it appears, so OK and the arrows reach it at once.
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
    Column(
        Modifier
            .align(Alignment.BottomEnd)
            .padding(32.dp)
            .background(Color(0xF20A0F1A), RoundedCornerShape(12.dp))
            .focusRequester(focus)
            .onFocusChanged { onFocusChanged(it.isFocused) }
            .onPreviewKeyEvent { e ->
                if (e.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // The preview handler sees keys before the click handler. RIGHT or NEXT plays now,
                // LEFT or DOWN hides the card, and BACK leaves, while OK falls through to the
                // click.
                when (e.key) {
                    Key.Back -> onBack()
                    Key.DirectionRight, Key.MediaNext -> onPlayNow()
                    Key.DirectionLeft, Key.DirectionDown -> onDismiss()
                    else -> return@onPreviewKeyEvent false
                }
                true
            }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(16.dp),
    ) {
        Text("UP NEXT in ${seconds}s", color = cyan, fontSize = 10.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
        Text(label, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Text("OK play now · ◀ hide", color = textSecondary, fontSize = 11.sp)
    }
}

/** A centred panel with a message and its choices (watch again, back, home). */
@Composable
private fun BoxScope.EndPanel(
    message: String,
    canRestart: Boolean,
    onRestart: () -> Unit,
    onBack: () -> Unit,
    onHome: (() -> Unit)?,
    restartLabel: String = "Watch again",
    backLabel: String = "Back",
) {
    // Focus goes to the restart button when there is one, else to the back button, so a remote
    // always starts on a choice.
    val focus = remember { FocusRequester() }
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
    Column(
        Modifier
            .align(Alignment.Center)
            .background(Color(0xF20A0F1A), RoundedCornerShape(16.dp))
            .padding(28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(message, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            if (canRestart) PanelButton(restartLabel, onRestart, focus)
            PanelButton(backLabel, onBack, if (canRestart) null else focus)
            onHome?.let { PanelButton("Home", it) }
        }
    }
}

@Composable
private fun PanelButton(label: String, onClick: () -> Unit, focusRequester: FocusRequester? = null) {
    // The button's colours follow its own focus: cyan with black text when focused.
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
            .padding(horizontal = 18.dp, vertical = 10.dp),
    )
}
