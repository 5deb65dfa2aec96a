/*
 * Loads the chosen playlist's categories and titles once per playlist and kind, derives the
 * visible list for the selected view on a background dispatcher, and hands it to a grid body
 * composed inside BoxWithConstraints. Selection lives in selectedId: the sidebar changes it as its
 * rows gain focus, the dropdown panel when an item is picked. Every change re-filters the list and
 * scrolls the grid to the top. Focus is driven by effects: one waits until the first view is
 * ready, then retries until the grid, the first sidebar row or the dropdown accepts focus; others
 * send focus back to the sidebar when the grid's tick rises and into the panel when it opens.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import coil.compose.SubcomposeAsyncImage
import com.dortatra.tv.data.LayoutPrefsStore
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.MyListStore
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamCategory
import com.dortatra.tv.ui.screens.home.EnterKeyHandler
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The provider's movies or series (route `browse/{playlistId}/{kind}?catId={catId}`): a poster grid of one
 * view — all titles, My List, or a category — newest first. The "top" layout picks the view from a dropdown
 * above the grid, the "sidebar" layout from a list on the left. A card opens the movie's details or the
 * series' page; a long press (or Menu) adds it to My List.
 */
@Composable
fun TVBrowseScreen(nav: NavController, playlistId: String, initialContentType: String, initialCategoryId: String? = null) {
    val ctx = LocalContext.current
    // Looked up once per playlistId; if nothing is found the loading effect returns at once,
    // loaded stays false and the screen keeps showing Loading….
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    // Every kind other than "series", unknown values included, is treated as movies.
    val effectiveKind = if (initialContentType == "series") "series" else "movie"
    val kindLabel = if (effectiveKind == "series") "Series" else "Movies"
    // Read once when the screen is first composed; a layout change made elsewhere shows only when
    // the screen is composed anew.
    val useSidebar = remember { LayoutPrefsStore.mode(ctx) == "sidebar" }

    val allItems = remember { mutableStateOf<List<MediaCard>>(emptyList()) }
    val categories = remember { mutableStateOf<List<XtreamCategory>>(emptyList()) }
    var loaded by remember { mutableStateOf(false) }
    // Keyed on the playlist id and kind, so it runs once unless those change. A failed category
    // request is swallowed and leaves categories empty, so only All, My List and the divider
    // appear; the titles are still loaded into allItems before loaded is set.
    LaunchedEffect(playlist?.id, effectiveKind) {
        val p = playlist ?: return@LaunchedEffect
        runCatching { categories.value = XtreamApi.getCategories(p.host, p.username, p.password, effectiveKind) }
        TVBrowseScreenTVBrowseScreenClosure1x1x2(p, effectiveKind, allItems).invoke(this)
        loaded = true
    }

    // Progress bars are read again when the screen comes back from the player.
    val watchVersion = remember { mutableStateOf(0) }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // Adding an observer to a lifecycle that is already resumed replays ON_RESUME to it, so
        // the counter also rises once right after the screen appears.
        val observer = LifecycleEventObserver { _, e -> if (e == Lifecycle.Event.ON_RESUME) watchVersion.value++ }
        lifecycleOwner.lifecycle.addObserver(observer)
        // A DisposableEffect block must end with its dispose result; this call builds that result
        // from the owner and the observer.
        TVBrowseScreenTVBrowseScreenInvokeInlinedOnDisposeClosure3x1x1(lifecycleOwner, observer)
    }

    // Rebuilt only when the category list or the label changes; index 0 is always the All entry.
    val entries = remember(categories.value, kindLabel) { browseEntries(kindLabel, categories.value) }
    // Not keyed, so the route sets the starting view only on first composition; after that only
    // the sidebar or the dropdown changes it.
    var selectedId by remember { mutableStateOf(initialCategoryId ?: "all") }
    val myListVersion = remember { mutableStateOf(0) }
    val displayedItems = remember { mutableStateOf<List<MediaCard>>(emptyList()) }
    var viewReady by remember { mutableStateOf(false) }
    // Re-runs whenever the titles, the view, the My List counter or loaded change, filtering and
    // sorting off the main thread. viewReady copies loaded, so it turns true only on a run after
    // loading finished.
    LaunchedEffect(allItems.value, selectedId, myListVersion.value, loaded) {
        displayedItems.value = withContext(Dispatchers.Default) { viewOf(ctx, playlistId, allItems.value, selectedId) }
        viewReady = loaded
    }

    val gridState = rememberLazyGridState()
    // Each view change scrolls back to the first card; a failed scroll is ignored.
    LaunchedEffect(selectedId) { runCatching { gridState.scrollToItem(0) } }
    val gridColumnCount = remember { mutableStateOf(1) }
    val focusedIdx = remember { mutableStateOf(0) }
    val sidebarEscapeTick = remember { mutableStateOf(0) }
    val dropdownFocus = remember { FocusRequester() }
    val firstGridFocus = remember { FocusRequester() }
    // One focus requester per entry index, shared by the sidebar rows and the escape effect and
    // made anew when entries change; index 0 always exists because All is always first.
    val focusByIndex = remember(entries) { entries.indices.associateWith { FocusRequester() } }
    var dropdownOpen by remember { mutableStateOf(false) }
    val panelFocus = remember { FocusRequester() }

    // Once loaded, the grid (the views when it is empty) takes focus.
    val hasItems = displayedItems.value.isNotEmpty()
    // Keyed only on viewReady, so it acts once, when the first view is ready, using hasItems as it
    // stood then. With cards the grid's first card takes focus; with none, the first sidebar row
    // in the sidebar layout, otherwise the dropdown button.
    LaunchedEffect(viewReady) {
        if (viewReady) focusOnceLaidOut(if (hasItems) firstGridFocus else if (useSidebar) focusByIndex.getValue(0) else dropdownFocus)
    }
    LaunchedEffect(sidebarEscapeTick.value) {
        // The starting 0 does nothing; each later rise of the tick, which the grid body receives,
        // sends focus back to the sidebar.
        if (sidebarEscapeTick.value > 0) {
            // The selected view's row; if selectedId names no entry, for example a route category
            // the provider did not list, indexOfFirst gives -1 and row 0 is used.
            val i = entries.indexOfFirst { it.id == selectedId }.coerceAtLeast(0)
            runCatching { focusByIndex[i]?.requestFocus() }
        }
    }
    // The panel's items are composed after the flag flips, so focus is requested five times 80 ms
    // apart, about 400 ms in all, with failures ignored.
    LaunchedEffect(dropdownOpen) { if (dropdownOpen) repeat(5) { delay(80); runCatching { panelFocus.requestFocus() } } }
    // Back closes the panel only while it is open; otherwise Back goes to the usual handler.
    BackHandler(enabled = dropdownOpen) { dropdownOpen = false }

    // Series open their page by seriesId, every other kind opens movie details by streamId. The
    // title is URI-encoded so a slash or space cannot split the route: "AC/DC" becomes "AC%2FDC".
    val onCardClick: (MediaCard) -> Unit = { card ->
        if (card.kind == "series") nav.navigate("series/$playlistId/${card.seriesId}/${Uri.encode(card.title)}")
        else nav.navigate("moviedetail/$playlistId/${card.streamId}/${Uri.encode(card.title)}")
    }
    // Falls back to "All Movies" or "All Series" when selectedId names no entry.
    val selectedLabel = entries.firstOrNull { it.id == selectedId }?.label ?: "All $kindLabel"

    Box(Modifier.fillMaxSize().background(bgBlack)) {
        Row(Modifier.fillMaxSize()) {
            if (useSidebar) {
                // Focusing a row selects it, so moving down the list re-filters the grid at each
                // step; Enter on a row moves focus to the grid's first card.
                VodSidebar(
                    title = kindLabel,
                    entries = entries,
                    selectedId = selectedId,
                    onFocus = { selectedId = it },
                    onEnter = { runCatching { firstGridFocus.requestFocus() } },
                    focusByIndex = focusByIndex,
                )
            }
            Column(Modifier.fillMaxSize()) {
                Row(
                    Modifier.fillMaxWidth().padding(start = 32.dp, top = 20.dp, end = 32.dp, bottom = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(kindLabel.uppercase(), color = cyan, fontSize = 13.sp, fontWeight = FontWeight.Black, fontFamily = inter, letterSpacing = 3.sp)
                    Spacer(Modifier.width(16.dp))
                    if (useSidebar) {
                        Text(selectedLabel, color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = inter)
                    } else {
                        // Each press toggles the panel, which the outer Box draws over the screen.
                        DropdownButton(selectedLabel, Modifier.focusRequester(dropdownFocus)) { dropdownOpen = !dropdownOpen }
                    }
                    Spacer(Modifier.width(16.dp))
                    // Counts the current view, not the whole catalogue.
                    Text("${displayedItems.value.size} titles", color = textSecondary, fontSize = 12.sp, fontFamily = inter)
                }
                // Shown above the grid whenever the view is empty: Loading… until the titles
                // arrive, then "Nothing here yet.", also for an empty category or My List.
                if (!hasItems) {
                    Text(
                        if (loaded) "Nothing here yet." else "Loading…",
                        color = textSecondary, fontSize = 14.sp, fontFamily = inter, modifier = Modifier.padding(32.dp),
                    )
                }
                // The grid body receives every shared state it needs: column count, focused index,
                // the watch and My List counters and the sidebar escape tick.
                TVBrowseScreenGridBody(
                    gridColumnCount, gridState, displayedItems, ctx, playlistId, useSidebar, onCardClick, dropdownFocus,
                    firstGridFocus, watchVersion, myListVersion, focusedIdx, sidebarEscapeTick,
                )
            }
        }
        // Composed last in the Box, so it is drawn over the header and the grid. The divider is
        // dropped; picking sets the view, closes the panel and returns focus to the dropdown
        // button.
        if (dropdownOpen) {
            CategoryDropdownPanel(
                entries = entries.filterNot { it.isDivider },
                selectedId = selectedId,
                firstItemFocus = panelFocus,
                onPick = { id ->
                    selectedId = id
                    dropdownOpen = false
                    runCatching { dropdownFocus.requestFocus() }
                },
            )
        }
    }
}

/**
 * Gives [target] the focus once it is laid out (a few frames after the data that shows it), whatever the screen
 * gave its first item meanwhile.
 */
internal suspend fun focusOnceLaidOut(target: FocusRequester) {
    // Up to 20 tries 120 ms apart, about 2.4 s. A try that throws counts as failed, the first
    // success ends the loop, and if all fail the focus stays where it is.
    repeat(20) {
        delay(120)
        if (runCatching { target.requestFocus(FocusDirection.Enter) }.getOrDefault(false)) return
    }
}

/** The views of the browse screen: all titles, My List, then the provider's categories. */
private fun browseEntries(kindLabel: String, categories: List<XtreamCategory>): List<SidebarEntry> =
    listOf(
        SidebarEntry("all", "All $kindLabel", Icons.Filled.Apps),
        SidebarEntry("mylist", "My List", Icons.Filled.Favorite),
        SidebarEntry("divider", "", Icons.Filled.Apps, isDivider = true),
    ) + categories.map { SidebarEntry(it.category_id, it.category_name, Icons.Filled.Folder) }

/** The cards of view [selectedId] ("all", "mylist" or a category id), newest first, then by title. */
private fun viewOf(ctx: Context, playlistId: String, items: List<MediaCard>, selectedId: String): List<MediaCard> =
    when (selectedId) {
        "all" -> items
        "mylist" -> items.filter { MyListStore.isInList(ctx, playlistId, it.kind, if (it.kind == "series") it.seriesId else it.streamId) }
        else -> items.filter { it.categoryId == selectedId }
    }.sortedWith(
        TVBrowseScreenTVBrowseScreenInvokeSuspendInlinedThenByClosure4x1x1(
            TVBrowseScreenTVBrowseScreenInvokeSuspendInlinedCompareByDescendingClosure4x1x1<MediaCard>(),
        ),
    )

/** The poster grid; its column count follows the width (see the grid body closures). */
@Composable
private fun TVBrowseScreenGridBody(
    gridColumnCount: MutableState<Int>,
    gridState: LazyGridState,
    displayedItems: State<List<MediaCard>>,
    ctx: Context,
    playlistId: String,
    useSidebar: Boolean,
    onCardClick: (MediaCard) -> Unit,
    dropdownFocus: FocusRequester,
    firstGridFocus: FocusRequester,
    watchVersion: MutableState<Int>,
    myListVersion: MutableState<Int>,
    focusedIdx: MutableState<Int>,
    sidebarEscapeTick: MutableState<Int>,
) {
    // BoxWithConstraints hands its scope, with the available width, to the closure so the column
    // count can follow that width.
    BoxWithConstraints(Modifier.fillMaxSize()) {
        TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1(
            gridColumnCount, gridState, displayedItems, ctx, playlistId, useSidebar, onCardClick, dropdownFocus,
            firstGridFocus, watchVersion, myListVersion, focusedIdx, sidebarEscapeTick,
        )(this)
    }
}

/** The views in a column on the left ("sidebar" layout); focusing one shows it, Enter moves to the grid. */
@Composable
private fun VodSidebar(
    title: String,
    entries: List<SidebarEntry>,
    selectedId: String,
    onFocus: (String) -> Unit,
    onEnter: (String) -> Unit,
    focusByIndex: Map<Int, FocusRequester>,
) {
    // A fixed 230 dp wide, full-height column to the left of the grid.
    Column(Modifier.width(230.dp).fillMaxHeight().background(Color(0xFF05080F))) {
        Text(
            title.uppercase(), color = cyan, fontSize = 11.sp, fontWeight = FontWeight.Black, fontFamily = inter,
            letterSpacing = 2.5.sp, modifier = Modifier.padding(start = 24.dp, top = 24.dp, bottom = 12.dp),
        )
        LazyColumn(contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)) {
            // Rows are keyed by the key closure and composed with their index, which also picks
            // their requester from focusByIndex.
            items(entries.size, key = TVBrowseScreenVodSidebarClosure3x3x1x1(entries)) { idx ->
                TVBrowseScreenVodSidebarClosure3x3x1x2(entries, selectedId, onFocus, onEnter, focusByIndex)(this, idx)
            }
        }
    }
}

/** The sidebar's focus requester of row [idx]. */
internal fun reqFor(focusByIndex: Map<Int, FocusRequester>, idx: Int): FocusRequester = focusByIndex.getValue(idx)

/** A row of [VodSidebar]: the view's icon and name, an accent bar when selected. */
@Composable
internal fun SidebarRow(entry: SidebarEntry, isSelected: Boolean, modifier: Modifier, onFocus: () -> Unit, onEnter: () -> Unit) {
    // This local flag only colours the row; selection comes from isSelected.
    var focused by remember { mutableStateOf(false) }
    val tint = if (focused || isSelected) textPrimary else Color(0xFFCBD5E1)
    // The focus and key handlers sit before tvFocusable in the chain. Gaining focus records it and
    // calls onFocus, which in the sidebar selects the row's view; Enter goes through
    // EnterKeyHandler to onEnter.
    Row(
        modifier
            .fillMaxWidth()
            .onFocusChanged { focused = it.isFocused; if (it.isFocused) onFocus() }
            .onKeyEvent(EnterKeyHandler(onEnter))
            .tvFocusable(shape = RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When not selected the bar is transparent but keeps its 3 dp space, so labels do not
        // shift as the selection moves.
        Box(Modifier.size(3.dp, 16.dp).background(if (isSelected) cyan else Color.Transparent, RoundedCornerShape(2.dp)))
        Spacer(Modifier.width(8.dp))
        // The icon turns cyan when selected, while the label keeps the white focus tint.
        Icon(entry.icon, contentDescription = null, tint = if (isSelected) cyan else tint, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(10.dp))
        // Bold marks the selected view; long names are cut to one line with an ellipsis.
        Text(entry.label, color = tint, fontSize = 13.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
            fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** The current view's name with a dropdown arrow ("top" layout); opens [CategoryDropdownPanel]. */
@Composable
private fun DropdownButton(label: String, modifier: Modifier, onClick: () -> Unit) {
    // Rounded 20 dp focus shape; the same onClick serves the Enter handler and clicks.
    Row(
        modifier
            .onKeyEvent(EnterKeyHandler(onClick))
            .tvFocusable(shape = RoundedCornerShape(20.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = inter)
        Icon(Icons.Filled.ArrowDropDown, contentDescription = null, tint = cyan)
    }
}

/** The list of views over the grid ("top" layout); Back closes it. */
@Composable
private fun CategoryDropdownPanel(entries: List<SidebarEntry>, selectedId: String, firstItemFocus: FocusRequester, onPick: (String) -> Unit) {
    // Placed by padding from the Box's top-left, below the header, and at most 400 dp tall, so a
    // long category list scrolls inside the LazyColumn.
    Box(
        Modifier.padding(start = 112.dp, top = 60.dp).width(300.dp).heightIn(max = 400.dp)
            .background(Color(0xF20E1422), RoundedCornerShape(12.dp)),
    ) {
        LazyColumn(contentPadding = PaddingValues(10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Keys come from the key closure; each item gets its index, the selection and the
            // first-item requester that the open effect focuses.
            items(entries.size, key = TVBrowseScreenCategoryDropdownPanelClosure3x1x2x1x1(entries)) { index ->
                TVBrowseScreenCategoryDropdownPanelClosure3x1x2x1x2(entries, selectedId, firstItemFocus, onPick)(this, index)
            }
        }
    }
}

/** One view of the dropdown. */
@Composable
internal fun CategoryPill(entry: SidebarEntry, isSelected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // Same focus and click chain as the dropdown button; the selected view shows in cyan and bold.
    Row(
        modifier
            .fillMaxWidth()
            .onKeyEvent(EnterKeyHandler(onClick))
            .tvFocusable(shape = RoundedCornerShape(18.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(entry.icon, contentDescription = null, tint = if (isSelected) cyan else textSecondary, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(10.dp))
        Text(entry.label, color = if (isSelected) cyan else textPrimary, fontSize = 14.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium, fontFamily = inter, maxLines = 1)
    }
}

/**
 * A grid card: the poster with the watched part under it and a heart when in My List, and the title. LEFT on
 * the grid's left edge calls [onLeftEdge]; Enter opens, a long press or Menu calls [onAddClick].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun CompactPoster(
    card: MediaCard,
    watchRatio: Float,
    isInList: Boolean,
    modifier: Modifier,
    onFocus: () -> Unit,
    onLeftEdge: () -> Unit,
    isLeftEdge: Boolean,
    onClick: () -> Unit,
    onAddClick: () -> Unit,
) {
    // A fixed 124 dp wide; with 4 dp padding on each side the poster is 116 dp wide.
    Column(
        modifier
            .width(124.dp)
            .onFocusChanged { if (it.isFocused) onFocus() }
            .onPreviewKeyEvent { e ->
                val left = isLeftEdge && e.type == KeyEventType.KeyDown && e.key == Key.DirectionLeft
                // On the grid's left edge a LEFT key-down calls onLeftEdge and is consumed, so
                // focus does not also move left on its own.
                if (left) onLeftEdge()
                // Menu acts on key-up and is consumed; every other key passes on to Enter handling
                // and focus movement.
                if (e.type == KeyEventType.KeyUp && e.key == Key.Menu) { onAddClick(); true } else left
            }
            .onKeyEvent(EnterKeyHandler(onClick))
            .tvFocusable(shape = RoundedCornerShape(10.dp))
            .combinedClickable(onClick = onClick, onLongClick = onAddClick)
            .padding(4.dp),
    ) {
        Box(Modifier.fillMaxWidth().height(174.dp).clip(RoundedCornerShape(8.dp)).background(surfaceElev)) {
            // A blank URL becomes a null model, so the fallback shows instead of a request; the
            // same fallback covers loading and errors.
            SubcomposeAsyncImage(
                model = card.posterUrl?.takeIf { it.isNotBlank() },
                contentDescription = card.title,
                contentScale = ContentScale.Crop,
                loading = { PosterFallback() },
                error = { PosterFallback() },
                modifier = Modifier.fillMaxSize(),
            )
            // A heart in the top-right corner when the card is in My List.
            if (isInList) {
                Icon(Icons.Filled.Favorite, contentDescription = null, tint = red,
                    modifier = Modifier.align(Alignment.TopEnd).padding(6.dp).size(16.dp))
            }
            // A ratio of 0 or less hides the bar. The cyan part is that fraction of the width:
            // 0.25 fills 29 of the 116 dp.
            if (watchRatio > 0f) {
                Box(Modifier.align(Alignment.BottomStart).fillMaxWidth().height(3.dp).background(Color(0x66000000))) {
                    Box(Modifier.fillMaxWidth(watchRatio).fillMaxHeight().background(cyan))
                }
            }
        }
        Spacer(Modifier.height(6.dp))
        // Titles wrap to at most two lines, then end with an ellipsis.
        Text(card.title, color = textPrimary, fontSize = 12.sp, fontFamily = inter, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}
