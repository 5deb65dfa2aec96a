/*
 * Builds the phone's live hub from several separate loads. The current category's channels go into
 * channels, every live channel of the playlist goes into allChannels, and the recent channels are
 * resolved from the stored ids against allChannels. Three counters (epgVersion, recentVersion and
 * favVersion) are raised to change remember and effect keys, so values derived from stores and
 * from the EPG cache are read again. A single ExoPlayer is created on the first selection and
 * reused for every later channel. It pauses and resumes with the lifecycle and is handed to
 * onDispose closures. A long press writes actionCard, which opens the action dialog, and the
 * reminder action moves the card into reminderCard for MobileReminderDialog. The other composables
 * are the pieces the hub and the browse list draw: the preview, the timeline, now/next, the rows
 * and the pickers.
 */
package com.dortatra.tv.mobile

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.FiberManualRecord
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.EpgProgram
import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.FavoritesStore
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.RecentChannelStore
import com.dortatra.tv.data.ReminderStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamCategory
import com.dortatra.tv.data.rememberActiveRecordingVersion
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.cyanFocusBg
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.ensureActive

/**
 * The phone's live TV: a preview of the selected channel, its programme timeline and now/next, the recent
 * channels and the channels of the picked category (favourites first, each keeping its number). Tapping a
 * channel previews it, tapping the preview opens the player; a long press offers favourite, watch, record
 * and reminder.
 */
@Composable
fun MobileLiveHubScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    // The coroutine scope is used only by the record action's closure.
    val scope = rememberCoroutineScope()
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    val selectedCatId = rememberSaveable { mutableStateOf("") }
    // -1 means no channel is selected. The player effect skips negative ids, and the selection
    // survives recreation because it is saveable.
    val selectedStreamId = rememberSaveable { mutableStateOf(-1) }
    val categories = remember { mutableStateOf<List<XtreamCategory>>(emptyList()) }
    val channels = remember { mutableStateOf<List<MediaCard>>(emptyList()) }
    val allChannels = remember { mutableStateOf<List<MediaCard>>(emptyList()) }
    val recentCards = remember { mutableStateOf<List<MediaCard>>(emptyList()) }
    // Increasing this counter makes the rows, the timeline and now/next read the EPG cache again.
    val epgVersion = remember { mutableStateOf(0) }
    // Increasing this counter reloads the recent channels.
    val recentVersion = remember { mutableStateOf(0) }
    // Increasing this counter reloads the favourite set.
    val favVersion = remember { mutableStateOf(0) }
    val actionCard = remember { mutableStateOf<MediaCard?>(null) }
    val reminderCard = remember { mutableStateOf<MediaCard?>(null) }
    val pickerOpen = remember { mutableStateOf(false) }
    val player = remember { mutableStateOf<ExoPlayer?>(null) }
    // This value is passed to every row's closure as recVersion.
    val recVersion = rememberActiveRecordingVersion(playlistId)

    // The loading effects are set up only while the playlist exists.
    if (playlist != null) {
        LaunchedEffect(playlist.id) {
            // Categories are fetched once per playlist, and a failure becomes an empty list.
            categories.value = runCatching { MobileLiveHubScreenMobileLiveHubScreenCatsClosure3x1x1x1(playlist)(this) }.getOrDefault(emptyList())
        }
        LaunchedEffect(playlist.id, selectedCatId.value) {
            // Each pick restarts this effect, which cancels the load still running for the
            // previous category.
            channels.value = runCatching { MobileLiveHubScreenMobileLiveHubScreenDataClosure4x1x1x1(playlist, selectedCatId)(this) }
                .getOrElse { ensureActive(); emptyList() } // cancelled by another category's pick: no empty list over it
        }
        LaunchedEffect(playlist.id) {
            // Every live channel is loaded once per playlist, whatever category is picked. This
            // list is used to resolve recent channels and to find a selected channel that is not
            // in the current category.
            allChannels.value = runCatching { MobileLiveHubScreenMobileLiveHubScreenAllClosure9x1x1x1(playlist)(this) }.getOrDefault(emptyList())
        }
        // The rows' now/next: the short EPG of every listed channel, then the rows read it again.
        LaunchedEffect(channels.value) {
            // An empty category skips the network batch.
            if (channels.value.isEmpty()) return@LaunchedEffect
            EpgService.fetchShortEpgBatch(playlist.host, playlist.username, playlist.password, channels.value.map { it.streamId })
            // The counter is raised after the batch call returns, so rows keyed on it read what
            // the batch stored.
            epgVersion.value++
        }
    }
    LaunchedEffect(allChannels.value, recentVersion.value) {
        // If two channels share a streamId, associateBy keeps the last one.
        val byId = allChannels.value.associateBy { it.streamId }
        // Stored ids are kept in their stored order. Any id not found in allChannels is dropped,
        // so the recent row stays empty until allChannels has loaded.
        recentCards.value = RecentChannelStore.load(ctx, playlistId).mapNotNull { byId[it] }
    }

    // The set is reloaded when the playlist changes or when an action raises favVersion.
    val favSet = remember(playlistId, favVersion.value) { FavoritesStore.load(ctx, playlistId).toSet() }
    val indexed = remember(channels.value, favSet) {
        // withIndex runs before the sort, so each channel keeps its original position as its
        // number. The sort is stable, so order is kept within the favourites and within the rest.
        // For example, [A,B,C] with favourite C becomes [(2,C),(0,A),(1,B)].
        channels.value.withIndex().sortedByDescending { it.value.streamId in favSet }
    }
    val orderedChannels = remember(indexed) { indexed.map { it.value } }
    // allChannels is searched first, so a channel from another category can still be found.
    // channels covers the time before allChannels has loaded.
    val currentChannel = (allChannels.value + channels.value).firstOrNull { it.streamId == selectedStreamId.value }

    // The preview plays the selected channel; it pauses with the app and is released with the screen.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // The preview stops while the app is paused and continues on resume. Nothing
                // happens if no player has been created yet.
                Lifecycle.Event.ON_PAUSE -> player.value?.pause()
                Lifecycle.Event.ON_RESUME -> player.value?.play()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The onDispose closure receives the lifecycle owner, the observer and the player state.
        MobileLiveHubScreenMobileLiveHubScreenInvokeInlinedOnDisposeClosure7x1x1(lifecycleOwner, observer, this, player)
    }
    LaunchedEffect(playlist, selectedStreamId.value) {
        val pl = playlist ?: return@LaunchedEffect
        val id = selectedStreamId.value
        // With no selection, no player is created and nothing plays.
        if (id < 0) return@LaunchedEffect
        // The player is built on the first selection and stored, so later selections and the
        // dispose closures use the same instance.
        val p = player.value ?: ExoPlayer.Builder(ctx).build().also { player.value = it }
        // setMediaItem replaces whatever the player was playing. prepare and play then start the
        // new stream.
        p.setMediaItem(MediaItem.fromUri(XtreamApi.liveUrl(pl.host, pl.username, pl.password, id)))
        p.prepare()
        p.play()
    }

    Column(Modifier.fillMaxSize().background(bgBlack)) {
        Row(
            Modifier.fillMaxWidth().padding(start = 20.dp, end = 12.dp, top = 12.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Live TV", color = textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold, fontFamily = inter)
            Spacer(Modifier.weight(1f))
            val catName = categories.value.firstOrNull { it.category_id == selectedCatId.value }?.category_name ?: "All channels"
            Row(
                Modifier.clip(RoundedCornerShape(50)).background(surfaceNavy).clickable { pickerOpen.value = true }
                    .padding(start = 14.dp, end = 8.dp, top = 6.dp, bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(catName, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                Icon(Icons.Filled.ExpandMore, contentDescription = null, tint = textSecondary, modifier = Modifier.size(18.dp))
            }
        }
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 24.dp)) {
            item(key = "preview") {
                // The preview is always the first item. Its closure receives the ordered channels,
                // the selection and the player, so it can switch channels and open the player.
                MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x1(
                    orderedChannels, currentChannel, playlist, ctx, playlistId, nav,
                    selectedCatId, selectedStreamId, player, recentVersion,
                )(this)
            }
            // The timeline and now/next appear only once the selected channel has been found in
            // one of the lists.
            if (currentChannel != null) {
                item(key = "timeline") { MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x2(playlistId, currentChannel, epgVersion)(this) }
                item(key = "nownext") { MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x3(orderedChannels, currentChannel, epgVersion)(this) }
            }
            item(key = "channels-label") { MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x4(channels)(this) }
            // The recent row needs a playlist and at least one resolved recent channel.
            if (playlist != null && recentCards.value.isNotEmpty()) {
                item(key = "recent") {
                    MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x5(selectedStreamId, playlist, ctx, playlistId, recentCards, recentVersion)(this)
                }
            }
            // Lazy list keys must be non-null and unique. The non-null assertion throws if the key
            // closure ever returns null.
            @Suppress("UNCHECKED_CAST")
            val rowKey = MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x6 as (Any?) -> Any?
            items(
                indexed.size,
                key = { MobileLiveHubScreenMobileLiveHubScreenInvokeInlinedItemsDefaultClosure10x2x1x2(rowKey, indexed)(it)!! },
                contentType = MobileLiveHubScreenMobileLiveHubScreenInvokeInlinedItemsDefaultClosure10x2x1x3(
                    MobileLiveHubScreenMobileLiveHubScreenInvokeInlinedItemsDefaultClosure10x2x1x1, indexed,
                ),
            ) {
                // Each row gets its entry from indexed, so it can show the channel's original
                // number next to the favourite and recording state.
                MobileLiveHubScreenMobileLiveHubScreenInvokeInlinedItemsDefaultClosure10x2x1x4(
                    indexed, favSet, recVersion, selectedStreamId, ctx, playlistId, epgVersion, recentVersion, actionCard,
                )(this, it)
            }
        }
    }
    // Because the effect is keyed on the selection, its onDispose closure runs each time the
    // selection changes and once more when the screen leaves composition.
    DisposableEffect(selectedStreamId.value) { MobileLiveHubScreenMobileLiveHubScreenInvokeInlinedOnDisposeClosure16x1x1(this, player) }

    if (pickerOpen.value) {
        // The MutableState object stays the same across recompositions, so this lambda is built
        // only once. The sheet's remembered body is therefore not rebuilt on every recomposition.
        // A null id is stored as an empty string.
        val onPick: (String?) -> Unit = remember(selectedCatId) {
            { id -> selectedCatId.value = id.orEmpty(); pickerOpen.value = false }
        }
        MobileCategoryPickerSheet(categories.value, selectedCatId.value, onPick) { pickerOpen.value = false }
    }
    actionCard.value?.let { card ->
        val recBusy = remember(card) { mutableStateOf(false) }
        val activeRec = remember(card) { mutableStateOf<DvrApi.Recording?>(null) }
        // The effect runs again for each new card, and its closure receives the activeRec state it
        // can fill.
        LaunchedEffect(card, block = MobileLiveHubScreenMobileLiveHubScreenClosure14x1x3x1(playlist, card, activeRec))
        AlertDialog(
            onDismissRequest = { actionCard.value = null },
            containerColor = surfaceNavy,
            title = { Text(card.title, color = textPrimary) },
            text = {
                Column {
                    ActionLine(
                        if (card.streamId in favSet) "Remove from favourites" else "Add to favourites",
                        MobileLiveHubScreenMobileLiveHubScreenClosure14x1x1x1(ctx, playlistId, card, favVersion, actionCard),
                    )
                    ActionLine(
                        "Watch full screen",
                        MobileLiveHubScreenMobileLiveHubScreenClosure14x1x2x1(playlist, card, ctx, playlistId, nav, recentVersion, actionCard, selectedCatId),
                    )
                    ActionLine(
                        if (activeRec.value == null) "Record now" else "Stop recording",
                        MobileLiveHubScreenMobileLiveHubScreenClosure14x1x4x1(playlist, scope, recBusy, activeRec, ctx, card, actionCard),
                    )
                    // The reminder closure receives both cards, so it can hand the channel from
                    // the action dialog to the reminder dialog.
                    ActionLine("Remind me of a programme", MobileLiveHubScreenMobileLiveHubScreenClosure14x1x5x1(card, reminderCard, actionCard))
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { actionCard.value = null }) { Text("Close", color = cyan) } },
        )
    }
    reminderCard.value?.let { card -> MobileReminderDialog(card, playlistId) { reminderCard.value = null } }
}

@Composable
private fun ActionLine(label: String, onClick: () -> Unit) {
    Text(
        label,
        color = textPrimary,
        fontSize = 16.sp,
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick).padding(vertical = 12.dp, horizontal = 4.dp),
    )
}

/**
 * A new formatter is built on each call, using the default locale and time zone. For example, 0 ms
 * in a UTC zone prints "00:00".
 */
private fun hhmm(ms: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(ms))

/**
 * The preview player: swipe up or down for the next or previous channel, pinch out or tap for full screen.
 * Without a channel it asks for one.
 */
@Composable
internal fun MobilePreviewSurface(
    player: ExoPlayer?,
    isPlaying: Boolean,
    onOpenFullscreen: () -> Unit,
    onLaunchFullscreen: () -> Unit,
    onNextChannel: () -> Unit,
    onPrevChannel: () -> Unit,
) {
    val view = LocalView.current
    // A swipe must travel 72dp before it counts. At a density of 3 that is 216px.
    val flipThresholdPx = with(LocalDensity.current) { 72.dp.toPx() }
    val flipDirectionHint = remember { mutableStateOf("") }
    // The handler is rebuilt when any callback or the threshold changes. pointerInput is keyed on
    // the handler, so a new gesture loop starts with it.
    val gestures = remember(view, onLaunchFullscreen, flipThresholdPx, onNextChannel, onPrevChannel) {
        MobileLiveHubScreenMobilePreviewSurfaceClosure3x1x1(view, onLaunchFullscreen, flipThresholdPx, onNextChannel, onPrevChannel, flipDirectionHint)
    }
    Box(
        Modifier
            .padding(horizontal = 12.dp)
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.Black)
            .pointerInput(gestures) { awaitEachGesture(gestures.handler) }
            .clickable(enabled = isPlaying, onClick = onOpenFullscreen),
    ) {
        if (player != null) {
            AndroidView(
                factory = { PlayerView(it).apply { useController = false } },
                update = { it.player = player },
                modifier = Modifier.fillMaxSize(),
            )
        }
        if (isPlaying) {
            Text(
                "LIVE",
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 1.sp,
                modifier = Modifier.align(Alignment.TopStart).padding(10.dp).background(red, RoundedCornerShape(4.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            )
            Icon(
                Icons.Filled.Fullscreen,
                contentDescription = "Full screen",
                tint = Color.White,
                modifier = Modifier.align(Alignment.BottomEnd).padding(8.dp).size(28.dp),
            )
        } else {
            // The prompt shows when nothing is playing, even if a player already exists.
            Text("Tap a channel to preview it", color = textSecondary, fontSize = 14.sp, modifier = Modifier.align(Alignment.Center))
        }
    }
}

/** The channel's programmes from now on, in a row; tapping one still to come sets or cancels its reminder. */
@Composable
internal fun EpgTimelineStrip(playlistId: String, streamId: Int, fallbackTitle: String, refreshTick: Int) {
    val ctx = LocalContext.current
    // The list is reset when the channel changes, so another channel's programmes never show.
    val programs = remember(streamId) { mutableStateOf<List<EpgProgram>>(emptyList()) }
    // A new refreshTick fetches the short EPG again for the same channel.
    LaunchedEffect(playlistId, streamId, refreshTick) {
        val pl = PlaylistStore.find(ctx, playlistId) ?: return@LaunchedEffect
        // Any failure leaves an empty list, which shows the fallback text.
        programs.value = runCatching { EpgService.fetchShortEpg(pl.host, pl.username, pl.password, streamId) }.getOrDefault(emptyList())
    }
    // Increasing this counter makes the reminder checks run again.
    val reminderVersion = remember { mutableStateOf(0) }
    val reminderFor = remember(streamId) { mutableStateOf<EpgProgram?>(null) }
    // The permission request's result is handled by its closure. The launcher is passed to the
    // confirm action.
    val notifPerm = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        MobileLiveHubScreenEpgTimelineStripNotifPermClosure,
    )
    val list = programs.value
    if (list.isEmpty()) {
        Text(
            "No programme guide for $fallbackTitle",
            color = textSecondary,
            fontSize = 12.sp,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        )
    } else {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(
                list.size,
                key = MobileLiveHubScreenEpgTimelineStripInvokeInlinedItemsDefaultClosure3x2x1x2(
                    MobileLiveHubScreenEpgTimelineStripClosure3x2x1x1, list,
                ),
                contentType = MobileLiveHubScreenEpgTimelineStripInvokeInlinedItemsDefaultClosure3x2x1x3(
                    MobileLiveHubScreenEpgTimelineStripInvokeInlinedItemsDefaultClosure3x2x1x1, list,
                ),
            ) {
                // The item closure receives reminderFor, so tapping a programme can open the
                // dialog below.
                MobileLiveHubScreenEpgTimelineStripInvokeInlinedItemsDefaultClosure3x2x1x4(list, streamId, reminderVersion, ctx, reminderFor)(this, it)
            }
        }
    }
    reminderFor.value?.let { target ->
        val already = remember(target, reminderVersion.value) { ReminderStore.exists(ctx, streamId, target.startMs) }
        AlertDialog(
            onDismissRequest = { reminderFor.value = null },
            containerColor = surfaceNavy,
            title = { Text(target.title, color = textPrimary) },
            text = { Text("$fallbackTitle · ${hhmm(target.startMs)} – ${hhmm(target.stopMs)}", color = textSecondary) },
            confirmButton = {
                TextButton(
                    onClick = MobileLiveHubScreenEpgTimelineStripClosure5x1x1x1(
                        already, ctx, streamId, target, notifPerm, playlistId, fallbackTitle, reminderVersion, reminderFor,
                    ),
                ) { Text(if (already) "Cancel reminder" else "Remind me", color = cyan) }
            },
            dismissButton = { TextButton(onClick = { reminderFor.value = null }) { Text("Close", color = textSecondary) } },
        )
    }
}

/** A programme of the timeline: its start (or NOW with its progress), its title, and a bell when reminded. */
@Composable
internal fun EpgTimelineChip(
    p: EpgProgram,
    remindedAt: Boolean,
    onClick: () -> Unit = MobileLiveHubScreenEpgTimelineChipClosure,
) {
    // The live check picks the NOW label, the highlight and the progress bar.
    val live = p.isLive()
    Column(
        Modifier
            .width(150.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(if (live) cyanFocusBg else surfaceNavy)
            .clickable(onClick = onClick)
            .padding(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(if (live) "NOW" else hhmm(p.startMs), color = cyan, fontSize = 11.sp, fontWeight = FontWeight.Black)
            Spacer(Modifier.weight(1f))
            if (remindedAt) Icon(Icons.Filled.NotificationsActive, contentDescription = "Reminder set", tint = cyan, modifier = Modifier.size(14.dp))
        }
        Spacer(Modifier.height(4.dp))
        Text(p.title, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
        if (live) {
            Spacer(Modifier.height(6.dp))
            // The progress is read through a lambda, so changes to it redraw the bar without
            // recomposing the chip.
            LinearProgressIndicator(progress = { p.progressPct }, modifier = Modifier.fillMaxWidth(), color = cyan, trackColor = surfaceElev)
        }
    }
}

/** What the channel shows now (times, progress, minutes left) and next; [ofTotal] is its place in the list. */
@Composable
internal fun NowNextPanel(channel: MediaCard, ofTotal: String?, refreshTick: Int) {
    // Both values are read from EpgService for this stream id. Raising refreshTick reads them
    // again after a fetch.
    val now = remember(channel.streamId, refreshTick) { EpgService.nowPlaying(channel.streamId) }
    val next = remember(channel.streamId, refreshTick) { EpgService.nextUp(channel.streamId) }
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(channel.title, color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f, fill = false))
            if (ofTotal != null) {
                Spacer(Modifier.width(8.dp))
                Text(ofTotal, color = textSecondary, fontSize = 12.sp)
            }
        }
        // The guide message shows only when there is neither a current nor a next programme. If
        // either one exists, that one is shown alone.
        if (now == null && next == null) {
            Text("No programme guide for this channel", color = textSecondary, fontSize = 13.sp)
        }
        now?.let {
            Spacer(Modifier.height(6.dp))
            Text("NOW", color = cyan, fontSize = 10.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
            Text(it.title, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text("${hhmm(it.startMs)} – ${hhmm(it.stopMs)} · ${it.minutesLeft} min left", color = textSecondary, fontSize = 12.sp)
            Spacer(Modifier.height(4.dp))
            LinearProgressIndicator(progress = { it.progressPct }, modifier = Modifier.fillMaxWidth(), color = cyan, trackColor = surfaceElev)
        }
        next?.let {
            Spacer(Modifier.height(8.dp))
            Text("NEXT", color = textSecondary, fontSize = 10.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
            Text("${hhmm(it.startMs)}  ${it.title}", color = textPrimary, fontSize = 14.sp)
        }
    }
}

/** A channel of the hub's list: number, logo, name, what it shows now, favourite star and REC mark. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun MobileLiveHubRow(
    number: Int,
    card: MediaCard,
    selected: Boolean,
    isFav: Boolean,
    isRecording: Boolean,
    epgTick: Int,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // The current programme is re-read only when the stream id or the EPG tick changes.
    val now = remember(card.streamId, epgTick) { EpgService.nowPlaying(card.streamId) }
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (selected) cyanFocusBg else Color.Transparent)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The number is passed in by the caller and is not computed from the row's position.
        Text("$number", color = textSecondary, fontSize = 13.sp, modifier = Modifier.width(32.dp))
        ChannelLogo(card.posterUrl)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(card.title, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (now != null) {
                Text(now.title, color = textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(3.dp))
                LinearProgressIndicator(progress = { now.progressPct }, modifier = Modifier.fillMaxWidth().height(2.dp), color = cyan, trackColor = surfaceElev)
            }
        }
        if (isRecording) {
            Spacer(Modifier.width(8.dp))
            Icon(Icons.Filled.FiberManualRecord, contentDescription = "Recording", tint = red, modifier = Modifier.size(12.dp))
        }
        if (isFav) {
            Spacer(Modifier.width(8.dp))
            Icon(Icons.Filled.Star, contentDescription = "Favourite", tint = Color(0xFFFACC15), modifier = Modifier.size(18.dp))
        }
    }
}

/** A live channel of a browse list: logo, name and what it shows now; the one last played is marked. */
@Composable
internal fun MobileLiveRow(card: MediaCard, nowPlaying: Boolean, onPlay: () -> Unit) {
    // The current programme is read on every recomposition, with nothing remembered.
    val now = EpgService.nowPlaying(card.streamId)
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (nowPlaying) cyanFocusBg else Color.Transparent)
            .clickable(onClick = onPlay)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChannelLogo(card.posterUrl)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(card.title, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            now?.let { Text(it.title, color = textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis) }
        }
        if (nowPlaying) Text("PLAYING", color = cyan, fontSize = 10.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
    }
}

/** A recent channel: its logo and name in a pill. */
@Composable
internal fun RecentChannelChip(card: MediaCard, onClick: () -> Unit) {
    Row(
        Modifier.clip(RoundedCornerShape(50)).background(surfaceNavy).clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(model = card.posterUrl, contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(6.dp))
        Text(card.title, color = textPrimary, fontSize = 12.sp, maxLines = 1)
    }
}

@Composable
private fun ChannelLogo(url: String?) {
    // The box has a fixed 56 by 36dp size, so rows stay aligned whatever the logo's shape.
    Box(Modifier.size(width = 56.dp, height = 36.dp).clip(RoundedCornerShape(6.dp)).background(surfaceElev)) {
        AsyncImage(model = url, contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.fillMaxSize().padding(4.dp))
    }
}

/** The live categories in a bottom sheet, "All channels" first; [onPick] gets the picked id ("" for all). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MobileCategoryPickerSheet(
    categories: List<XtreamCategory>,
    selectedId: String,
    onPick: (String?) -> Unit,
    onDismiss: () -> Unit,
) {
    // The sheet body is rebuilt only when the categories, the selection or the callback change.
    val body = remember(categories, selectedId, onPick) {
        MobileLiveHubScreenMobileCategoryPickerSheetClosure1x1x1x1(categories, selectedId, onPick)
    }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = surfaceNavy) {
        Text(
            "CATEGORIES",
            color = cyan,
            fontSize = 11.sp,
            fontWeight = FontWeight.Black,
            letterSpacing = 2.sp,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
        )
        LazyColumn(contentPadding = PaddingValues(bottom = 24.dp)) { body(this) }
    }
}

@Composable
internal fun CategorySheetRow(id: String, name: String, selected: Boolean, onPick: (String) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { onPick(id) }.padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(name, color = if (selected) cyan else textPrimary, fontSize = 16.sp, modifier = Modifier.weight(1f))
        if (selected) Icon(Icons.Filled.Check, contentDescription = null, tint = cyan)
    }
}

/** The channel's programmes still to come; tapping one sets or cancels its reminder. */
@Composable
internal fun MobileReminderDialog(channel: MediaCard, playlistId: String, onDismiss: () -> Unit) {
    val ctx = LocalContext.current
    // Null means the guide is still loading. An empty list means nothing came back or the load
    // failed.
    val programs = remember(channel.streamId) { mutableStateOf<List<EpgProgram>?>(null) }
    LaunchedEffect(channel.streamId) {
        val pl = PlaylistStore.find(ctx, playlistId) ?: return@LaunchedEffect
        // Any failure becomes an empty list, so the dialog shows the "nothing coming up" message
        // instead of loading forever.
        programs.value = runCatching { EpgService.fetchShortEpg(pl.host, pl.username, pl.password, channel.streamId) }.getOrDefault(emptyList())
    }
    val reminderVersion = remember { mutableStateOf(0) }
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = surfaceNavy,
        title = { Text("Reminders · ${channel.title}", color = textPrimary) },
        text = {
            val upcoming = programs.value?.filter { it.startMs > System.currentTimeMillis() }
            Column(Modifier.verticalScroll(rememberScrollState())) {
                when {
                    upcoming == null -> Text("Loading the guide…", color = textSecondary)
                    upcoming.isEmpty() -> Text("Nothing coming up in the guide.", color = textSecondary)
                    else -> upcoming.forEach { prog -> ReminderLine(prog, channel, playlistId, reminderVersion) }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Done", color = cyan) } },
    )
}

@Composable
private fun ReminderLine(prog: EpgProgram, channel: MediaCard, playlistId: String, reminderVersion: MutableState<Int>) {
    val ctx = LocalContext.current
    // The check runs again when the programme changes or when the click closure raises the
    // counter.
    val hasReminder = remember(prog, reminderVersion.value) { ReminderStore.exists(ctx, channel.streamId, prog.startMs) }
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = MobileLiveHubScreenMobileReminderDialogClosure1x1x1x1x1(hasReminder, ctx, channel, prog, playlistId, reminderVersion))
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed width lines up the start times in a column.
        Text(hhmm(prog.startMs), color = cyan, fontSize = 13.sp, modifier = Modifier.width(52.dp))
        Text(prog.title, color = textPrimary, fontSize = 15.sp, modifier = Modifier.weight(1f))
        if (hasReminder) Icon(Icons.Filled.NotificationsActive, contentDescription = "Reminder set", tint = cyan, modifier = Modifier.size(18.dp))
    }
}
