/*
 * Builds the live TV browser: a list selector (a sidebar, or a row of pills in lite mode) beside a
 * column of channels with guide lines and, outside lite mode, a muted preview of the focused
 * channel. The selected list id drives one effect that fills `channels`, or
 * `allChannelsForFavorites` for Favorites and Recently Watched, and caches provider categories in
 * `channelCache`. `shown` is derived from those states and published to NavState for the guide and
 * the player. ChannelsPane launches guide fetches for the rows near the viewport and hands them
 * `epgVersion`, which the rows and PreviewPane use as a key. A long press opens
 * TVChannelActionsDialog, which gets `favVersion` and the screen-wide scope.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.EpgProgram
import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.FavoritesStore
import com.dortatra.tv.data.LocalIsLiteMode
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.NavState
import com.dortatra.tv.data.PinStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.RecentChannelStore
import com.dortatra.tv.data.ReminderStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamCategory
import com.dortatra.tv.ui.screens.home.SidebarItem
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Lists ahead of the provider's categories.
private const val FAV_ID = "fav"
private const val RECENT_ID = "recent"
/**
 * All Channels is also the default selection when the provider has no category to fall back on.
 */
private const val ALL_ID = "all"

/** Rows from the first one on screen whose now/next are fetched. */
private const val EPG_WINDOW = 20

/**
 * Live TV on the TV (route `live/{playlistId}`, and the Channels tab of the Mate screen): favourites, recently
 * watched, all channels and the provider's live categories beside the chosen list's channels, each with its
 * programme now and next. The focused channel plays muted in a preview that gets its sound after two seconds.
 * Enter opens a channel in the player; a long press (or Menu) opens its actions: favourite, record, reminders.
 * In lite mode (Mate) the lists are a row of pills above the channels, and there is no preview.
 */
@Composable
fun TVLiveBrowseScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    val lite = LocalIsLiteMode.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Null when no playlist with this id is stored; the loading effects below then return early,
    // `loadingCats` stays true and the pane keeps showing "Loading channels…".
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }

    val categories = remember { mutableStateOf<List<XtreamCategory>>(emptyList()) }
    val loadingCats = remember { mutableStateOf(true) }
    val channels = remember { mutableStateOf<List<MediaCard>>(emptyList()) }
    // Every live channel of the playlist; Favorites and Recently Watched look their saved ids up
    // in it, and the All Channels load is handed it too.
    val allChannelsForFavorites = remember { mutableStateOf<List<MediaCard>>(emptyList()) }
    val loadingChans = remember { mutableStateOf(false) }
    // Channels per provider category id, so coming back to a category shows it without a new
    // request; All Channels is not stored here.
    val channelCache = remember { mutableStateMapOf<String, List<MediaCard>>() }
    // Read from PinStore once, when the screen is first composed; filterLocked and the All
    // Channels load read it through the MutableState.
    val lockedIds = remember { mutableStateOf(PinStore.lockedCategoryIds(ctx)) }
    // rememberSaveable keeps the id across recreation while `categories` starts empty again, so a
    // restored id can name a category that has not loaded yet.
    var selectedId by rememberSaveable { mutableStateOf<String?>(null) }
    // Changing it makes favIds reload from FavoritesStore; it is handed to ChannelsPane and to the
    // actions dialog.
    val favVersion = remember { mutableStateOf(0) }
    val epgVersion = remember { mutableStateOf(0) }
    // Set by the lifecycle observer below and handed to the preview's follow-up block.
    val isResumed = remember { mutableStateOf(false) }
    // True while focus is anywhere in the channel column; it ends the first-focus retries and is
    // handed to the preview's follow-up block.
    val channelsPaneFocused = remember { mutableStateOf(false) }
    // Index into `shown` of the focused row; reset to 0 on every new selection and bounds-checked
    // before it arms a preview.
    var focusedIdx by remember { mutableStateOf(0) }
    var actionsFor by remember { mutableStateOf<MediaCard?>(null) }
    // One ExoPlayer reused for every previewed channel, created on the first preview.
    val previewPlayer = remember { mutableStateOf<ExoPlayer?>(null) }
    val firstChannelFocus = remember { FocusRequester() }
    val sidebarFocus = remember { FocusRequester() }
    val selectedCategoryFocus = remember { FocusRequester() }
    val panelFocus = remember { FocusRequester() }
    // The channel actions outlive their dialog (a recording request ends after it closes), not the screen.
    val screenScope = remember { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

    DisposableEffect(lifecycleOwner) {
        // Reads the current state rather than the event, so isResumed is true from ON_RESUME until
        // the lifecycle drops below RESUMED.
        val observer = LifecycleEventObserver { owner, _ ->
            isResumed.value = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        TVLiveBrowseScreenTVLiveBrowseScreenInvokeInlinedOnDisposeClosure1x1x1(lifecycleOwner, observer)
    }
    // Keyed on the playlist object; the block is handed `categories` and `loadingCats`, the two
    // states the category load fills.
    LaunchedEffect(playlist) {
        if (playlist == null) return@LaunchedEffect
        launch(block = TVLiveBrowseScreenTVLiveBrowseScreenClosure2x1x1(playlist, categories, loadingCats))
    }

    // Locked categories (parental PIN) are left out.
    val lists = remember(categories.value, lockedIds.value) {
        // The three built-in lists come first, so provider categories start at index 3; the list
        // is rebuilt when categories load or the locked set changes.
        listOf(
            XtreamCategory(FAV_ID, "Favorites"),
            XtreamCategory(RECENT_ID, "Recently Watched"),
            XtreamCategory(ALL_ID, "All Channels"),
        ) + categories.value.filter { it.category_id !in lockedIds.value }
    }
    LaunchedEffect(loadingCats.value) {
        // A default is picked only once categories have finished loading and nothing was restored.
        // Index 3 is the first unlocked provider category: with categories [Sports, News] it
        // selects Sports; with none, getOrNull(3) is null and All Channels is chosen.
        if (!loadingCats.value && selectedId == null) selectedId = lists.getOrNull(3)?.category_id ?: ALL_ID
    }
    LaunchedEffect(playlist, selectedId, categories.value) { // a saved selection waits for the categories to load again
        val p = playlist ?: return@LaunchedEffect
        // Every new selection starts the focus bookkeeping and the preview at the top row.
        focusedIdx = 0
        when (val id = selectedId ?: return@LaunchedEffect) {
            // Favorites and Recently Watched share the full list and load it only while it is
            // still empty, so switching between them later costs no request.
            FAV_ID, RECENT_ID -> if (allChannelsForFavorites.value.isEmpty()) {
                loadingChans.value = true
                launch(block = TVLiveBrowseScreenTVLiveBrowseScreenClosure3x1x1(p, allChannelsForFavorites, loadingChans))
            }
            ALL_ID -> {
                // All Channels starts a new load on each selection, with no cache check; the block
                // is handed lockedIds and both channel states.
                loadingChans.value = true
                launch(block = TVLiveBrowseScreenTVLiveBrowseScreenClosure3x1x3(p, allChannelsForFavorites, lockedIds, channels, loadingChans))
            }
            else -> {
                // A restored id not among the loaded categories stops here; the effect is keyed on
                // categories.value, so it runs again once they arrive.
                val category = categories.value.firstOrNull { it.category_id == id } ?: return@LaunchedEffect
                val cached = channelCache[id]
                // A cached category is shown at once and `loadingChans` is left as it is.
                if (cached != null) {
                    channels.value = cached
                } else {
                    loadingChans.value = true
                    launch(block = TVLiveBrowseScreenTVLiveBrowseScreenClosure3x1x4(p, category, channelCache, channels, loadingChans))
                }
            }
        }
    }

    // Reloaded only when favVersion changes, not on every recomposition; Favorites keeps the
    // store's order.
    val favIds = remember(favVersion.value) { FavoritesStore.load(ctx, playlistId) }
    val shown = remember(selectedId, favIds, allChannelsForFavorites.value, channels.value) {
        val all = allChannelsForFavorites.value
        when (selectedId) {
            // Each saved id is matched to a channel of the full list; ids with no match (not
            // loaded yet, or gone from the provider) drop out, then channels of locked categories
            // are removed. Favourites [12, 99, 7] with no channel 99 show 12, then 7.
            FAV_ID -> filterLocked(lockedIds, favIds.mapNotNull { id -> all.firstOrNull { it.streamId == id } })
            // Same for the recent ids, in the store's order; onPlay pushes each played channel to
            // the front of that store.
            RECENT_ID -> filterLocked(lockedIds, RecentChannelStore.load(ctx, playlistId).mapNotNull { id -> all.firstOrNull { it.streamId == id } })
            else -> channels.value
        }
    }
    // The guide and the player's channel zapping go through the list shown here.
    LaunchedEffect(shown) {
        // An empty list never replaces the published one, so a list that is still loading or has
        // no channels leaves the guide on the last channels shown.
        if (shown.isEmpty()) return@LaunchedEffect
        NavState.liveChannels = shown
        NavState.browsePlaylistId = playlistId
    }
    // The first channel takes focus once laid out.
    LaunchedEffect(shown.isNotEmpty()) {
        if (shown.isEmpty()) return@LaunchedEffect
        repeat(20) {
            delay(120)
            if (channelsPaneFocused.value) return@LaunchedEffect
            runCatching { firstChannelFocus.requestFocus() }
        }
    }

    // The preview player pauses while the screen is stopped and goes with it.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Stopping the screen pauses the preview and starting it again resumes playback.
                Lifecycle.Event.ON_STOP -> previewPlayer.value?.pause()
                Lifecycle.Event.ON_START -> previewPlayer.value?.play()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        TVLiveBrowseScreenTVLiveBrowseScreenInvokeInlinedOnDisposeClosure9x1x1(lifecycleOwner, observer, this, previewPlayer)
    }
    DisposableEffect(Unit) { TVLiveBrowseScreenTVLiveBrowseScreenInvokeInlinedOnDisposeClosure12x1x1(screenScope) }

    // Lite mode arms no preview; a focusedIdx past the end of a shorter list (40 after switching
    // to a 10-channel list) gives null instead of an out-of-range read.
    val armedIdx = if (lite) null else focusedIdx.takeIf { it in shown.indices }
    val armed = armedIdx?.let { shown[it] }
    // Keyed on the stream id: moving focus restarts the effect, which cancels the pending delay
    // and so the load of the channel left behind.
    LaunchedEffect(armed?.streamId) {
        val ch = armed ?: return@LaunchedEffect
        val p = playlist ?: return@LaunchedEffect
        delay(400) // a channel passed over on the way down the list is not loaded
        // Created on first use and stored, so later previews and PreviewPane share the same
        // player.
        val player = previewPlayer.value ?: ExoPlayer.Builder(ctx).build().also { previewPlayer.value = it }
        // Muted before the new item is set, so the preview starts silent; the follow-up block is
        // handed isResumed, channelsPaneFocused and the player.
        player.volume = 0f
        player.setMediaItem(MediaItem.fromUri(XtreamApi.liveUrl(p.host, p.username, p.password, ch.streamId)))
        player.prepare()
        player.playWhenReady = true
        launch(block = TVLiveBrowseScreenTVLiveBrowseScreenClosure13x1x10(isResumed, channelsPaneFocused, player))
    }

    // Marks the channel as recent, publishes the list and the index for the player, then opens it.
    // URL and title are Uri-encoded because each fills one route segment.
    val onPlay: (Int) -> Unit = { idx ->
        val ch = shown.getOrNull(idx)
        if (ch != null && playlist != null) {
            RecentChannelStore.pushFront(ctx, playlistId, ch.streamId)
            NavState.liveChannels = shown
            NavState.rememberPlayback(idx)
            NavState.browsePlaylistId = playlistId
            val url = XtreamApi.liveUrl(playlist.host, playlist.username, playlist.password, ch.streamId)
            nav.navigate("player/$playlistId/${Uri.encode(url)}/${Uri.encode(ch.title)}/true")
        }
    }
    // -1 when selectedId is null or no longer listed, and getOrNull then yields an empty title.
    val selectedIndex = lists.indexOfFirst { it.category_id == selectedId }
    val paneTitle = lists.getOrNull(selectedIndex)?.category_name.orEmpty()
    // Shared by both layouts: lite mode passes panelFocus as the target above the top row, while
    // the TV layout passes none and on LEFT moves focus back to the selected sidebar entry.
    val pane: @Composable (Modifier, FocusRequester?, () -> Unit) -> Unit = { modifier, upTarget, onLeftEdge ->
        ChannelsPane(
            channels = shown,
            title = paneTitle,
            loading = loadingCats.value || loadingChans.value,
            playlist = playlist,
            playlistId = playlistId,
            favs = favIds.toSet(),
            epgVersion = epgVersion,
            favVersion = favVersion,
            firstChannelFocus = firstChannelFocus,
            armedChannelIdx = armedIdx,
            topRowUpTarget = upTarget,
            onFocusChange = { focusedIdx = it },
            onPlay = onPlay,
            onLongPress = { idx -> actionsFor = shown.getOrNull(idx) },
            onLeftEdge = onLeftEdge,
            modifier = modifier.onFocusChanged { channelsPaneFocused.value = it.hasFocus },
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(bgBlack),
    ) {
        if (lite) {
            Column(Modifier.fillMaxSize()) {
                // Picking a pill only sets selectedId; the selection effect above turns that into
                // a load.
                LiveCategoryPanel(lists, selectedIndex, panelFocus) { i -> selectedId = lists[i].category_id }
                pane(Modifier.weight(1f), panelFocus, TVLiveBrowseScreenTVLiveBrowseScreenClosure17x2x8x1)
            }
        } else {
            Row(Modifier.fillMaxSize()) {
                // RIGHT in the sidebar goes to the first channel row, and selectedItemFocus is the
                // requester the rows' LEFT asks for, so the two columns hand focus back and forth.
                com.dortatra.tv.ui.screens.home.CategorySidebar(
                    items = lists.map { SidebarItem(it.category_id, it.category_name) },
                    selectedId = selectedId,
                    title = "Live TV",
                    firstItemFocus = sidebarFocus,
                    onFocus = TVLiveBrowseScreenTVLiveBrowseScreenClosure17x1x1,
                    onEnter = { selectedId = it.id },
                    rightTarget = firstChannelFocus,
                    selectedItemFocus = selectedCategoryFocus,
                )
                // runCatching keeps a requester that is not attached from throwing.
                pane(Modifier.weight(1f), null) { runCatching { selectedCategoryFocus.requestFocus() } }
                // Reads the player state on every recomposition, so the pane picks up the player
                // created for the first preview.
                PreviewPane(armed, previewPlayer.value, epgVersion.value)
            }
        }
    }

    // The dialog shows while a channel is set; dismissing it clears actionsFor.
    actionsFor?.let { ch ->
        TVChannelActionsDialog(
            playlistId = playlistId,
            channel = ch,
            isFavorite = ch.streamId in favIds,
            scope = screenScope,
            favVersion = favVersion,
            onDismiss = { actionsFor = null },
        )
    }
}

/** [channels] less those of the categories locked by the parental PIN. */
internal fun filterLocked(lockedIds: MutableState<Set<String>>, channels: List<MediaCard>): List<MediaCard> =
    channels.filter { it.categoryId == null || it.categoryId !in lockedIds.value }

/** The requester of row [index], made on first use. */
internal fun channelsPaneReqFor(focusByIndex: Map<Int, FocusRequester>, index: Int): FocusRequester =
    (focusByIndex as MutableMap<Int, FocusRequester>).getOrPut(index) { FocusRequester() }

/** The requester of category row [index], made on first use. */
internal fun categorySidebarReqFor(focusByIndex: Map<Int, FocusRequester>, index: Int): FocusRequester =
    (focusByIndex as MutableMap<Int, FocusRequester>).getOrPut(index) { FocusRequester() }

/**
 * Draws the chosen list's title and count over its channel rows and starts guide fetches for the
 * rows around the top of the viewport. Row focus requesters are kept in focusByIndex and passed,
 * with the callbacks, to the item closure, which receives the row index `i`; onPlay and
 * onLongPress are called with indices into `channels`.
 */
@Composable
private fun ChannelsPane(
    channels: List<MediaCard>,
    title: String,
    loading: Boolean,
    playlist: Playlist?,
    playlistId: String,
    favs: Set<Int>,
    epgVersion: MutableState<Int>,
    favVersion: MutableState<Int>,
    firstChannelFocus: FocusRequester,
    armedChannelIdx: Int?,
    topRowUpTarget: FocusRequester?,
    onFocusChange: (Int) -> Unit,
    onPlay: (Int) -> Unit,
    onLongPress: (Int) -> Unit,
    onLeftEdge: () -> Unit,
    modifier: Modifier,
) {
    val ctx = LocalContext.current
    val paneScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // Rebuilt for each new channel list, so a row's requester never carries over to another list.
    val focusByIndex = remember(channels) { HashMap<Int, FocusRequester>() }
    // Stream ids already fetched for this list; a new list starts with an empty set.
    val fetched = remember(channels) { HashSet<Int>() }
    // Now and next of the rows on screen and a few below, each fetched once.
    LaunchedEffect(channels, listState.firstVisibleItemIndex) {
        // Reruns when scrolling changes the first visible row. With the first visible row at 35 it
        // looks at rows 35 to 54; fetched.add is false for ids seen before, so each channel is
        // fetched once per list.
        val p = playlist ?: return@LaunchedEffect
        channels.drop(listState.firstVisibleItemIndex).take(EPG_WINDOW).filter { fetched.add(it.streamId) }.forEach { ch ->
            paneScope.launch(block = TVLiveBrowseScreenChannelsPaneClosure2x1x1(p.host, p.username, p.password, ch, epgVersion))
        }
    }
    Column(modifier.fillMaxHeight().padding(horizontal = 16.dp)) {
        Row(Modifier.padding(vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black)
            Spacer(Modifier.width(10.dp))
            // "1 channel" for a single row, "0 channels" or "12 channels" otherwise.
            Text("${channels.size} channel${if (channels.size == 1) "" else "s"}", color = textSecondary, fontSize = 13.sp)
        }
        when {
            // The loading text only replaces an empty list; once channels are there the list shows
            // while a load still runs.
            channels.isEmpty() && loading -> Text("Loading channels…", color = textSecondary, fontSize = 14.sp)
            channels.isEmpty() -> Text("No channels here.", color = textSecondary, fontSize = 14.sp)
            else -> LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                items(
                    count = channels.size,
                    key = TVLiveBrowseScreenChannelsPaneClosure3x1x1x1(channels),
                    itemContent = { i ->
                        TVLiveBrowseScreenChannelsPaneClosure3x1x1x2(
                            firstChannelFocus, channels, favs, onFocusChange, onPlay, onLongPress, onLeftEdge, ctx,
                            playlistId, armedChannelIdx, focusByIndex, topRowUpTarget, epgVersion, favVersion,
                        )(this, i)
                    },
                )
            }
        }
    }
}

/**
 * One channel row: a focusable body with number, title, now and next, and a progress bar, then a
 * separate focusable star button. Any LEFT key-down on the body is consumed and handed to
 * onLeftEdge, so LEFT never moves focus within the screen on its own from a row.
 */
@Composable
internal fun ChannelRow(
    number: Int,
    channel: MediaCard,
    nowPlaying: EpgProgram?,
    nextUp: EpgProgram?,
    isFavorite: Boolean,
    modifier: Modifier,
    onFocusChange: () -> Unit,
    onPlay: () -> Unit,
    onLongPress: () -> Unit,
    onLeftEdge: () -> Unit,
    onToggleFav: () -> Unit,
    isArmed: Boolean,
) {
    var focused by remember { mutableStateOf(false) }
    // Remembered so each row builds its formatter once; Locale.US fixes the AM/PM text whatever
    // the device language, e.g. "9:05 PM".
    val timeFmt = remember { SimpleDateFormat("h:mm a", Locale.US) }
    Row(Modifier.fillMaxWidth().height(72.dp), verticalAlignment = Alignment.CenterVertically) {
        Row(
            modifier = modifier
                .weight(1f)
                .fillMaxHeight()
                .background(if (focused) Color(0x3306B6D4) else Color(0x0DFFFFFF), RoundedCornerShape(10.dp))
                .border(if (focused) 2.dp else 1.dp, if (focused) cyan else Color(0x14FFFFFF), RoundedCornerShape(10.dp))
                .onFocusChanged {
                    // Placed before focusable() so it observes that node's focus; only gaining
                    // focus is reported to the pane.
                    focused = it.isFocused
                    if (it.isFocused) onFocusChange()
                }
                .onPreviewKeyEvent { e ->
                    if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionLeft) {
                        onLeftEdge()
                        true
                    } else false
                }
                .focusable()
                .clickableWithEnterAndLongPress(onClick = onPlay, onLongPress = onLongPress)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Zero-padded to three digits: 7 shows as "007", 1234 stays "1234".
            Text(
                number.toString().padStart(3, '0'),
                color = if (focused) cyan else textSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.width(40.dp),
            )
            // The dot marks the row whose channel the preview is playing.
            if (isArmed) {
                Box(Modifier.size(6.dp).background(cyan, CircleShape))
                Spacer(Modifier.width(8.dp))
            }
            Column(Modifier.weight(1f)) {
                Text(channel.title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(
                    nowPlaying?.title ?: "No programme information",
                    color = if (nowPlaying != null) Color(0xFFCBD5E1) else textSecondary,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (nextUp != null) {
                    Text("Next ${timeFmt.format(Date(nextUp.startMs))}: ${nextUp.title}", color = textSecondary, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            if (nowPlaying != null) {
                // progressPct is used as a width fraction: 0.25 fills 15 of the bar's 60 dp.
                Box(Modifier.width(60.dp).height(3.dp).background(Color(0x22FFFFFF), RoundedCornerShape(2.dp))) {
                    Box(Modifier.fillMaxHeight().fillMaxWidth(nowPlaying.progressPct).background(cyan, RoundedCornerShape(2.dp)))
                }
            }
        }
        // The star is its own focus stop to the right of the body; Enter on it toggles the
        // favourite through onToggleFav.
        Box(
            modifier = Modifier
                .padding(start = 6.dp)
                .size(40.dp)
                .onFocusChanged(TVLiveBrowseScreenChannelRowClosure3x3)
                .focusable()
                .clickableWithEnter(onToggleFav),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                if (isFavorite) Icons.Filled.Star else Icons.Outlined.StarOutline,
                contentDescription = if (isFavorite) "Remove from Favorites" else "Add to Favorites",
                tint = if (isFavorite) Color(0xFFFACC15) else textSecondary,
            )
        }
    }
}

/** The focused channel's muted preview, its programme now and next. */
@Composable
private fun PreviewPane(channel: MediaCard?, player: ExoPlayer?, epgVersion: Int) {
    val timeFmt = remember { SimpleDateFormat("h:mm a", Locale.US) }
    Column(Modifier.width(300.dp).fillMaxHeight().padding(16.dp)) {
        Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(Color.Black, RoundedCornerShape(10.dp))) {
            if (player != null) {
                // The PlayerView is created once; update assigns the current player on each
                // recomposition, and useController = false hides the playback controls.
                AndroidView(
                    factory = { PlayerView(it).apply { useController = false } },
                    update = { it.player = player },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
        // The video box is drawn before this return, so it shows even with no channel armed.
        if (channel == null) return@Column
        // Keyed on epgVersion, so the guide lookups rerun whenever that version changes, not just
        // when the channel does.
        val now = remember(channel.streamId, epgVersion) { EpgService.nowPlaying(channel.streamId) }
        val next = remember(channel.streamId, epgVersion) { EpgService.nextUp(channel.streamId) }
        Spacer(Modifier.height(12.dp))
        Text(channel.title, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        if (now != null) {
            Spacer(Modifier.height(8.dp))
            Text("NOW", color = cyan, fontSize = 10.sp, fontWeight = FontWeight.Black, letterSpacing = 1.5.sp)
            Text(now.title, color = Color.White, fontSize = 14.sp, maxLines = 2)
            Text("${timeFmt.format(Date(now.startMs))} – ${timeFmt.format(Date(now.stopMs))} · ${now.minutesLeft} min left", color = textSecondary, fontSize = 12.sp)
        }
        if (next != null) {
            Spacer(Modifier.height(8.dp))
            Text("NEXT", color = textSecondary, fontSize = 10.sp, fontWeight = FontWeight.Black, letterSpacing = 1.5.sp)
            Text("${timeFmt.format(Date(next.startMs))}  ${next.title}", color = Color(0xFFCBD5E1), fontSize = 13.sp, maxLines = 2)
        }
    }
}

/** The lists as a row of pills (lite mode). */
@Composable
private fun LiveCategoryPanel(categories: List<XtreamCategory>, selectedIndex: Int, firstItemFocus: FocusRequester, onPick: (Int) -> Unit) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = TVLiveBrowseScreenLiveCategoryPanelClosure3x1x2x1x1(categories, selectedIndex, firstItemFocus, onPick),
    )
}

@Composable
internal fun LiveCategoryPill(label: String, selected: Boolean, modifier: Modifier, onPick: () -> Unit) {
    // Focus drawn in cyan wins over the selected tint, so the selected pill still looks different
    // when focus passes over it.
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .background(
                when {
                    focused -> cyan
                    selected -> Color(0x3322D3EE)
                    else -> Color(0x14FFFFFF)
                },
                RoundedCornerShape(18.dp),
            )
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter(onPick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        Text(label, color = if (focused) Color.Black else Color.White, fontSize = 13.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium)
    }
}

/** A plain column of [categories]: focusing a row selects it, Enter confirms it. */
@Composable
private fun CategorySidebar(
    categories: List<XtreamCategory>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    onEnter: (Int) -> Unit,
) {
    // Requesters per row, rebuilt when the category list changes.
    val focusByIndex = remember(categories) { HashMap<Int, FocusRequester>() }
    Column(Modifier.width(240.dp).fillMaxHeight().background(bgBlack)) {
        LazyColumn(contentPadding = PaddingValues(10.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            items(
                count = categories.size,
                key = TVLiveBrowseScreenCategorySidebarClosure4x2x1x1(categories),
                itemContent = { i ->
                    TVLiveBrowseScreenCategorySidebarClosure4x2x1x2(categories, selectedIndex, onSelect, onEnter, focusByIndex)(this, i)
                },
            )
        }
    }
}

/**
 * One category entry: gaining focus calls onSelect at once, while Enter calls onEnter.
 */
@Composable
internal fun CategoryRow(name: String, selected: Boolean, modifier: Modifier, onSelect: () -> Unit, onEnter: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(if (focused) cyan.copy(alpha = .18f) else if (selected) Color(0x331F2937) else Color.Transparent, RoundedCornerShape(10.dp))
            .onFocusChanged {
                focused = it.isFocused
                if (it.isFocused) onSelect()
            }
            .focusable()
            .clickableWithEnter(onEnter)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(name, color = if (selected || focused) Color.White else Color(0xFFCBD5E1), fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** A channel's actions: favourite, record now (until its programme ends) or stop, and reminders for its coming programmes. */
@Composable
private fun TVChannelActionsDialog(
    playlistId: String,
    channel: MediaCard,
    isFavorite: Boolean,
    scope: CoroutineScope,
    favVersion: MutableState<Int>,
    onDismiss: () -> Unit,
) {
    // The dialog finds the playlist again from its id; with none, the recording check and the
    // reminder list stay empty.
    val ctx = LocalContext.current
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    // "actions" shows favourite, record and reminder; "reminder" swaps in the list of coming
    // programmes.
    val phase = remember { mutableStateOf("actions") }
    val recBusy = remember { mutableStateOf(false) }
    val activeRec = remember { mutableStateOf<DvrApi.Recording?>(null) }
    // Changing it makes the effect below ask DvrApi again whether this channel is recording; the
    // record action is handed it.
    val recCheckTick = remember { mutableStateOf(0) }
    val reminderVersion = remember { mutableStateOf(0) }
    val upcoming = remember { mutableStateOf<List<EpgProgram>>(emptyList()) }
    val firstAction = remember { FocusRequester() }
    val timeFmt = remember { SimpleDateFormat("EEE h:mm a", Locale.US) }
    // Runs once on opening and again on each tick; the active recording is looked up by the
    // playlist's DVR user and the channel title.
    LaunchedEffect(recCheckTick.value) {
        val p = playlist ?: return@LaunchedEffect
        activeRec.value = DvrApi.findActive(DvrApi.userIdFor(p), channel.title)
    }
    // The programme list is fetched only on entering the reminder phase; a failed fetch counts as
    // no programmes, and programmes already started are dropped.
    LaunchedEffect(phase.value) {
        val p = playlist ?: return@LaunchedEffect
        if (phase.value != "reminder") return@LaunchedEffect
        val now = System.currentTimeMillis()
        upcoming.value = runCatching { EpgService.fetchShortEpg(p.host, p.username, p.password, channel.streamId) }
            .getOrDefault(emptyList()).filter { it.startMs > now }
    }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier
                .width(440.dp)
                .background(surfaceNavy, RoundedCornerShape(16.dp))
                .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(16.dp))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(channel.title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black)
            if (phase.value == "reminder") {
                Text("Remind me when it starts", color = textSecondary, fontSize = 13.sp)
                if (upcoming.value.isEmpty()) Text("No upcoming programmes in the guide.", color = textSecondary, fontSize = 13.sp)
                upcoming.value.forEachIndexed { i, prog ->
                    val has = remember(reminderVersion.value, prog.startMs) { ReminderStore.exists(ctx, channel.streamId, prog.startMs) }
                    ActionRow(
                        "${timeFmt.format(Date(prog.startMs))}  ${prog.title}${if (has) "  · Reminder set" else ""}",
                        if (i == 0) firstAction else null,
                        TVLiveBrowseScreenTVChannelActionsDialogClosure3x1x4x1x1(has, ctx, channel, prog, playlistId, reminderVersion),
                    )
                }
            } else {
                ActionRow(
                    if (isFavorite) "Remove from Favorites" else "Add to Favorites", firstAction,
                    TVLiveBrowseScreenTVChannelActionsDialogClosure3x1x1x1(ctx, playlistId, channel, onDismiss, favVersion),
                )
                // The label follows activeRec; the action is handed the screen scope rather than
                // the dialog's, so its request can finish after the dialog closes.
                ActionRow(
                    if (activeRec.value != null) "Stop recording" else "Record", null,
                    TVLiveBrowseScreenTVChannelActionsDialogClosure3x1x2x1(ctx, playlistId, scope, recBusy, activeRec, channel, onDismiss, recCheckTick),
                )
                ActionRow("Set reminder", null, TVLiveBrowseScreenTVChannelActionsDialogClosure3x1x3x1(phase))
            }
        }
    }
    // Moves focus to the first row after each phase change and after the programmes arrive; with
    // no programme row the requester is unattached and runCatching absorbs the failure.
    LaunchedEffect(phase.value, upcoming.value) { runCatching { firstAction.requestFocus() } }
}

/**
 * A full-width action: the optional requester goes first in the chain, and focus turns it cyan
 * with black text.
 */
@Composable
private fun ActionRow(label: String, focusRequester: FocusRequester?, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = (if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .fillMaxWidth()
            .background(if (focused) cyan else Color(0x14FFFFFF), RoundedCornerShape(10.dp))
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        Text(label, color = if (focused) Color.Black else Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}
