/*
 * Loads every page's data up front in MobileHomeScreen and hands each slice to one page composable
 * inside a HorizontalPager, with a row of page chips above it. The chip row and the pager share
 * one PagerState. Chip taps receive that state with their own index, and every page change scrolls
 * the chip row. Two counters drive reloads: cwVersion grows after each continue-watching change
 * written to WatchProgressStore, and resumeTick grows on each resume so the channel history is
 * read again. Each page puts the shared title block first in its own LazyColumn, so the title
 * scrolls with the page.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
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
import coil.compose.AsyncImage
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.RecentChannelStore
import com.dortatra.tv.data.ThemedList
import com.dortatra.tv.data.WatchProgressStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.ui.screens.home.DiscoveryCard
import com.dortatra.tv.ui.screens.home.Genre
import com.dortatra.tv.ui.screens.home.MovieCollection
import com.dortatra.tv.ui.screens.home.MovieYear
import com.dortatra.tv.ui.screens.home.rememberContinueEntries
import com.dortatra.tv.ui.screens.home.rememberDiscoveryCards
import com.dortatra.tv.ui.screens.home.StreamingService
import com.dortatra.tv.ui.screens.home.rememberGenres
import com.dortatra.tv.ui.screens.home.rememberMovieCollections
import com.dortatra.tv.ui.screens.home.rememberStreamingServices
import com.dortatra.tv.ui.screens.home.rememberMovieYears
import com.dortatra.tv.ui.screens.home.rememberThemedLists
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary

/**
 * The phone's home tab: a row of page chips over a pager of pages: the hub (channel history and continue
 * watching), continue watching, discovery, the streaming services' movies and series, the collections, the movie
 * and series genres, the decades of the account and the themed lists.
 */
@Composable
fun MobileHomeScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    // Looked up once per playlistId. A null playlist still draws every page, but the hub then
    // leaves out its continue-watching row.
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    // Back from the player: read the channel history again.
    var resumeTick by remember { mutableIntStateOf(0) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner ends this effect and registers a fresh observer
    // on the new lifecycle.
    DisposableEffect(lifecycleOwner) {
        // Adding an observer to a lifecycle that is already resumed delivers ON_RESUME at once.
        // The history therefore loads on first show and again each time the screen returns to the
        // foreground.
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) resumeTick++ }
        lifecycleOwner.lifecycle.addObserver(observer)
        // As the block's last expression this is the DisposableEffect's dispose result; it
        // receives the owner and the observer registered above.
        MobileHomeScreenMobileHomeScreenInvokeInlinedOnDisposeClosure1x1x1(lifecycleOwner, observer)
    }
    // Every store change below bumps this counter, and it is the only value handed to
    // rememberContinueEntries, so a new value leads to a fresh read.
    var cwVersion by remember { mutableIntStateOf(0) }
    // Only the progress part of each continue entry is kept, because the pages and cards work with
    // WatchProgressStore.Entry.
    val cwEntries = rememberContinueEntries(cwVersion).map { it.progress }
    // remember(ctx) keeps one lambda per context, so the pages receive the same function across
    // recompositions. The store write comes before the bump, so the read the bump causes already
    // lacks the removed entry.
    val onRemoveCw: (WatchProgressStore.Entry) -> Unit = remember(ctx) {
        { e -> WatchProgressStore.remove(ctx, e.streamId, e.kind); cwVersion++ }
    }
    // Clears the whole store and then bumps the counter, so the next read returns no entries and
    // both continue-watching views empty.
    val onClearAllCw: () -> Unit = remember(ctx) { { WatchProgressStore.clear(ctx); cwVersion++ } }
    // Passing resumeTick makes each resume reload the history for the current account.
    val channelHistory = rememberChannelHistory(playlist, resumeTick)
    val discoveryCards = rememberDiscoveryCards(playlist)
    val ssMovies = rememberStreamingServices(playlist, "movie")
    val ssSeries = rememberStreamingServices(playlist, "series")
    val collections = rememberMovieCollections(playlist)
    val movieGenres = rememberGenres(playlist, "movie")
    val seriesGenres = rememberGenres(playlist, "series")
    // Unlike the other loaders, this one takes no playlist.
    val years = rememberMovieYears()
    val themes = rememberThemedLists(playlist)

    // Keyed on playlist only, because just the home kicker depends on it: the account name, or the
    // username when the name is blank. For example, name " " with username "joe" gives "JOE", and
    // no playlist gives an empty kicker.
    val pages = remember(playlist) {
        listOf(
            PageDef("home", (playlist?.name?.ifBlank { null } ?: playlist?.username.orEmpty()).uppercase(), "Home", cyan),
            PageDef("cw", "PICK UP WHERE YOU LEFT OFF", "Continue Watching", Color(0xFFF59E0B)),
            PageDef("discovery", "FROM YOUR LIBRARY", "Discover", Color(0xFF8B5CF6)),
            PageDef("ss_movies", "STREAMING SERVICES", "Streaming Movies", Color(0xFFE50914)),
            PageDef("ss_series", "STREAMING SERVICES", "Streaming Series", Color(0xFF0AB2E7)),
            PageDef("collections", "FRANCHISES IN YOUR LIBRARY", "Collections", Color(0xFFFACC15)),
            PageDef("genres_movies", "BROWSE BY GENRE", "Movie Genres", Color(0xFFDC2626)),
            PageDef("genres_series", "BROWSE BY GENRE", "Series Genres", Color(0xFF10B981)),
            PageDef("years_movies", "TRAVEL THROUGH TIME", "Decades", Color(0xFF3B82F6)),
            PageDef("themed", "CURATED FOR YOU", "Themes", Color(0xFFF59E0B)),
        )
    }
    // The page count comes from the pages list, so adding a PageDef also needs a branch in the
    // pager's when below.
    val pagerState = rememberPagerState { pages.size }
    val coroutineScope = rememberCoroutineScope()
    // The chip of the page shown stays in view.
    val chipsState = rememberLazyListState()
    // Each page change, by swipe or by chip, scrolls the chip row so that chip becomes the first
    // visible one, as far as the row can scroll.
    LaunchedEffect(pagerState.currentPage) { chipsState.animateScrollToItem(pagerState.currentPage) }

    Column(Modifier.fillMaxSize().background(bgBlack)) {
        LazyRow(
            state = chipsState,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // One chip per page, in the same order and with the same index as the pager. The !!
            // makes a null key throw instead of passing silently.
            items(
                pages.size,
                key = { MobileHomeScreenMobileHomeScreenClosure2x3x1x1(pages[it])!! },
                contentType = MobileHomeScreenMobileHomeScreenInvokeInlinedItemsDefaultClosure2x3x1x3(
                    MobileHomeScreenMobileHomeScreenInvokeInlinedItemsDefaultClosure2x3x1x1, pages,
                ),
            ) { idx ->
                val onClick = remember(coroutineScope, pagerState, idx) {
                    // Remembered per scope, pager state and index, so each chip keeps the same
                    // click handler across recompositions.
                    MobileHomeScreenMobileHomeScreenClosure2x3x1x2x1x1(coroutineScope, pagerState, idx)
                }
                // A chip shows as selected exactly when its index equals the pager's current page.
                PageChip(pages[idx], pagerState.currentPage == idx, onClick)
            }
        }
        // Pages are keyed by id, so each page keeps its own state tied to its id. weight(1f) gives
        // the pager all the height left under the chips.
        HorizontalPager(pagerState, Modifier.fillMaxWidth().weight(1f), key = { pages[it].id }) { idx ->
            val page = pages[idx]
            // Each page receives this block and places it as its first list item, keyed "title".
            val titleBlock: @Composable () -> Unit = { PageTitle(page) }
            // Every id in pages has a branch here; an id without one would produce an empty page.
            when (page.id) {
                "home" -> HomeHubPage(nav, playlistId, playlist, channelHistory, cwEntries, onRemoveCw, onClearAllCw, titleBlock)
                "cw" -> ContinueWatchingPage(nav, playlistId, playlist, cwEntries, onRemoveCw, titleBlock)
                "discovery" -> DiscoveryPageMobile(nav, playlistId, discoveryCards, titleBlock)
                "ss_movies" -> StreamingServicesPageMobile(nav, playlistId, ssMovies, "movie", titleBlock)
                "ss_series" -> StreamingServicesPageMobile(nav, playlistId, ssSeries, "series", titleBlock)
                "collections" -> CollectionsPageMobile(nav, playlistId, collections, titleBlock)
                "genres_movies" -> GenresPageMobile(nav, playlistId, movieGenres, "movie", titleBlock)
                "genres_series" -> GenresPageMobile(nav, playlistId, seriesGenres, "series", titleBlock)
                "years_movies" -> YearsPageMobile(nav, playlistId, years, titleBlock)
                "themed" -> ThemesPageMobile(nav, playlistId, themes, titleBlock)
            }
        }
    }
}

/** The account's channel history, newest first, named from its live streams; read again when [refreshKey] changes. */
@Composable
private fun rememberChannelHistory(playlist: Playlist?, refreshKey: Int): List<Pair<Int, RecentChannelStore.Meta>> {
    val ctx = LocalContext.current
    // Keyed on the account id, so switching accounts starts from an empty list instead of showing
    // the previous account's channels.
    val history = remember(playlist?.id) { mutableStateOf<List<Pair<Int, RecentChannelStore.Meta>>>(emptyList()) }
    // A resume or an account change cancels a load still running and starts a new one.
    LaunchedEffect(playlist?.id, refreshKey) {
        // Without a playlist the effect stops and leaves the current list as it is.
        val p = playlist ?: return@LaunchedEffect
        val ids = RecentChannelStore.load(ctx, p.id)
        // An empty stored history clears the row without asking the server for streams.
        if (ids.isEmpty()) {
            history.value = emptyList()
            return@LaunchedEffect
        }
        // A failed fetch is caught, and the effect then stops, keeping the list it had before.
        val live = runCatching { XtreamApi.getAllStreams(p.host, p.username, p.password, "live") }.getOrNull()
            ?: return@LaunchedEffect
        // If a streamId repeats, associateBy keeps the last stream with that id.
        val byId = live.associateBy { it.streamId }
        // The row keeps the stored order of ids and drops ids that are no longer among the live
        // streams. For example, ids [7, 3, 9] with only 7 and 9 live give two tiles, 7 then 9.
        history.value = ids.mapNotNull { id -> byId[id]?.let { id to RecentChannelStore.Meta(it.title, it.posterUrl) } }
    }
    return history.value
}

/**
 * The hub page lists the title, the channel history row when it has entries, the continue-watching
 * row only when there are entries and a playlist, and always a requests item. Its two dialogs are
 * driven by state held here: the continue row receives the long-press target, and its label
 * receives the clear-all flag.
 */
@Composable
private fun HomeHubPage(
    nav: NavController,
    playlistId: String,
    playlist: Playlist?,
    channelHistory: List<Pair<Int, RecentChannelStore.Meta>>,
    cwEntries: List<WatchProgressStore.Entry>,
    onRemoveCw: (WatchProgressStore.Entry) -> Unit,
    onClearAllCw: () -> Unit,
    titleBlock: @Composable () -> Unit,
) {
    // The entry the remove dialog is about; null means no dialog.
    val cwLongPressTarget = remember { mutableStateOf<WatchProgressStore.Entry?>(null) }
    val clearAllPromptOpen = remember { mutableStateOf(false) }
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item(key = "title") { MobileHomeScreenHomeHubPageClosure1x1x1(titleBlock)(this) }
        if (channelHistory.isNotEmpty()) {
            item(key = "history-label") { MobileHomeScreenHomeHubPageClosure1x1x2(channelHistory)(this) }
            item(key = "history") { MobileHomeScreenHomeHubPageClosure1x1x3(channelHistory, playlist, nav, playlistId)(this) }
        }
        // Without a playlist the row is left out even when entries exist.
        if (cwEntries.isNotEmpty() && playlist != null) {
            item(key = "cw-label") { MobileHomeScreenHomeHubPageClosure1x1x4(cwEntries, clearAllPromptOpen)(this) }
            item(key = "cw") { MobileHomeScreenHomeHubPageClosure1x1x5(cwEntries, playlist, nav, playlistId, cwLongPressTarget)(this) }
        }
        // The requests item is always present, whatever the other rows hold.
        item(key = "requests") { MobileHomeScreenHomeHubPageClosure1x1x6(nav, playlistId)(this) }
    }
    // Drawn outside the list, so the dialog stays open even after the row that set the target
    // scrolls away. Confirming calls onRemoveCw and closes the dialog; cancelling or tapping
    // outside only closes it.
    cwLongPressTarget.value?.let { target ->
        AlertDialog(
            onDismissRequest = MobileHomeScreenHomeHubPageClosure3x1x3x1(cwLongPressTarget),
            title = { Text("Remove from Continue Watching?") },
            text = { Text(target.title) },
            confirmButton = {
                TextButton(onClick = MobileHomeScreenHomeHubPageClosure3x1x1x1(onRemoveCw, target, cwLongPressTarget)) { Text("Remove") }
            },
            dismissButton = {
                TextButton(onClick = MobileHomeScreenHomeHubPageClosure3x1x3x1(cwLongPressTarget)) { Text("Cancel") }
            },
        )
    }
    // Confirm is handed onClearAllCw together with the flag; cancel and outside taps receive only
    // the flag.
    if (clearAllPromptOpen.value) {
        AlertDialog(
            onDismissRequest = MobileHomeScreenHomeHubPageClosure5x1x3x1(clearAllPromptOpen),
            title = { Text("Clear Continue Watching?") },
            text = { Text("Every title leaves the row.") },
            confirmButton = {
                TextButton(onClick = MobileHomeScreenHomeHubPageClosure5x1x1x1(onClearAllCw, clearAllPromptOpen)) { Text("Clear All") }
            },
            dismissButton = {
                TextButton(onClick = MobileHomeScreenHomeHubPageClosure5x1x3x1(clearAllPromptOpen)) { Text("Cancel") }
            },
        )
    }
}

/**
 * The full continue-watching list: one full-width card per entry, or a placeholder line when there
 * are none. A long press on a card opens a remove dialog.
 */
@Composable
private fun ContinueWatchingPage(
    nav: NavController,
    playlistId: String,
    playlist: Playlist?,
    cwEntries: List<WatchProgressStore.Entry>,
    onRemoveCw: (WatchProgressStore.Entry) -> Unit,
    titleBlock: @Composable () -> Unit,
) {
    val actionEntry = remember { mutableStateOf<WatchProgressStore.Entry?>(null) }
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item(key = "title") { MobileHomeScreenContinueWatchingPageClosure1x1x1(titleBlock)(this) }
        // The placeholder and the items call both run; with zero entries the items call simply
        // adds nothing.
        if (cwEntries.isEmpty()) item(key = "empty") { EmptyLine("Nothing to pick up yet.") }
        items(
            cwEntries.size,
            key = { MobileHomeScreenContinueWatchingPageClosure1x1x2(cwEntries[it])!! },
            contentType = MobileHomeScreenContinueWatchingPageInvokeInlinedItemsDefaultClosure1x1x3(
                MobileHomeScreenContinueWatchingPageInvokeInlinedItemsDefaultClosure1x1x1, cwEntries,
            ),
        ) { i ->
            val entry = cwEntries[i]
            // Handlers are remembered per entry, so a card keeps the same lambdas across
            // recompositions. The click handler also renews when the playlist, nav or playlistId
            // changes.
            val onLongPress = remember(entry) { MobileHomeScreenContinueWatchingPageClosure1x1x3x1x1(entry, actionEntry) }
            val onClick = remember(playlist, entry, nav, playlistId) {
                MobileHomeScreenContinueWatchingPageClosure1x1x3x2x1(playlist, entry, nav, playlistId)
            }
            HubCwCard(entry, onClick, onLongPress, Modifier.fillMaxWidth().padding(horizontal = 20.dp))
        }
    }
    // Remove calls onRemoveCw, which writes the store and bumps cwVersion in MobileHomeScreen, so
    // this list shrinks on the next read; the dialog closes either way.
    actionEntry.value?.let { entry ->
        AlertDialog(
            onDismissRequest = { actionEntry.value = null },
            title = { Text("Remove from Continue Watching?") },
            text = { Text(entry.title) },
            confirmButton = {
                TextButton(onClick = { onRemoveCw(entry); actionEntry.value = null }) { Text("Remove") }
            },
            dismissButton = { TextButton(onClick = { actionEntry.value = null }) { Text("Cancel") } },
        )
    }
}

/**
 * The discovery cards under the page title. Each item's content receives the whole card list with
 * nav and playlistId and picks its card by index.
 */
@Composable
private fun DiscoveryPageMobile(
    nav: NavController,
    playlistId: String,
    cards: List<DiscoveryCard>,
    titleBlock: @Composable () -> Unit,
) {
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item(key = "title") { MobileHomeScreenDiscoveryPageMobileClosure1x1x1(titleBlock)(this) }
        items(
            cards.size,
            key = { MobileHomeScreenDiscoveryPageMobileClosure1x1x2(cards[it])!! },
            contentType = MobileHomeScreenDiscoveryPageMobileInvokeInlinedItemsDefaultClosure1x1x3(
                MobileHomeScreenDiscoveryPageMobileInvokeInlinedItemsDefaultClosure1x1x1, cards,
            ),
        ) { MobileHomeScreenDiscoveryPageMobileInvokeInlinedItemsDefaultClosure1x1x4(cards, nav, playlistId)(this, it) }
    }
}

/** The streaming services, two a row; a tile browses the service's category of [kind]. */
@Composable
private fun StreamingServicesPageMobile(
    nav: NavController,
    playlistId: String,
    services: List<StreamingService>,
    kind: String,
    titleBlock: @Composable () -> Unit,
) {
    // chunked(2) pairs the services into rows, and withIndex tags each row with its position. For
    // example, five services give rows of 2, 2 and 1 with indices 0, 1 and 2, and the last row
    // holds a single tile.
    val rows = services.chunked(2).withIndex().toList()
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 24.dp)) {
        item(key = "title") { titleBlock() }
        // Each row's key is built from its indexed row. The title block is called directly here,
        // while the other pages wrap it.
        items(rows.size, key = { IndexKey(rows[it]) }) { StreamingServicesRowItem(rows, kind, nav, playlistId)(this, it) }
    }
}

/** The movie collections the library holds films of; a card opens the collection. */
@Composable
private fun CollectionsPageMobile(
    nav: NavController,
    playlistId: String,
    collections: List<MovieCollection>,
    titleBlock: @Composable () -> Unit,
) {
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item(key = "title") { MobileHomeScreenCollectionsPageMobileClosure1x1x1(titleBlock)(this) }
        // One item per collection. Both the key and the content type are built from the whole
        // list, and the !! makes a null collection key throw.
        items(
            collections.size,
            key = MobileHomeScreenCollectionsPageMobileInvokeInlinedItemsDefaultClosure1x1x2(
                { c: MovieCollection -> MobileHomeScreenCollectionsPageMobileClosure1x1x2(c)!! }, collections,
            ),
            contentType = MobileHomeScreenCollectionsPageMobileInvokeInlinedItemsDefaultClosure1x1x3(
                MobileHomeScreenCollectionsPageMobileInvokeInlinedItemsDefaultClosure1x1x1, collections,
            ),
        ) { MobileHomeScreenCollectionsPageMobileInvokeInlinedItemsDefaultClosure1x1x4(collections, nav, playlistId)(this, it) }
    }
}

/**
 * The kind is passed through to every item, so movie and series genres share this page.
 */
@Composable
private fun GenresPageMobile(
    nav: NavController,
    playlistId: String,
    genres: List<Genre>,
    kind: String,
    titleBlock: @Composable () -> Unit,
) {
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item(key = "title") { MobileHomeScreenGenresPageMobileClosure1x1x1(titleBlock)(this) }
        items(
            genres.size,
            key = { MobileHomeScreenGenresPageMobileClosure1x1x2(genres[it])!! },
            contentType = MobileHomeScreenGenresPageMobileInvokeInlinedItemsDefaultClosure1x1x3(
                MobileHomeScreenGenresPageMobileInvokeInlinedItemsDefaultClosure1x1x1, genres,
            ),
        ) { MobileHomeScreenGenresPageMobileInvokeInlinedItemsDefaultClosure1x1x4(genres, nav, playlistId, kind)(this, it) }
    }
}

/**
 * The same layout as the genre page: a title item, then one keyed item per MovieYear.
 */
@Composable
private fun YearsPageMobile(
    nav: NavController,
    playlistId: String,
    years: List<MovieYear>,
    titleBlock: @Composable () -> Unit,
) {
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item(key = "title") { YearsTitleItem(titleBlock)(this) }
        items(
            years.size,
            key = { YearSelector(years[it])!! },
            contentType = YearsContentTypeSelector(YearsNullContentType, years),
        ) { YearsPageItemContent(years, nav, playlistId)(this, it) }
    }
}

/**
 * The same layout again, with one keyed item per ThemedList.
 */
@Composable
private fun ThemesPageMobile(
    nav: NavController,
    playlistId: String,
    themes: List<ThemedList>,
    titleBlock: @Composable () -> Unit,
) {
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item(key = "title") { ThemesTitleItem(titleBlock)(this) }
        items(
            themes.size,
            key = { ThemeIdSelector(themes[it])!! },
            contentType = ThemesContentTypeSelector(ThemesNullContentType, themes),
        ) { ThemeItemContent(themes, nav, playlistId)(this, it) }
    }
}

/** The page's kicker in its accent over its big title. */
@Composable
private fun PageTitle(page: PageDef) {
    // The horizontal padding matches the 20dp used by the cards and labels below, so the title
    // lines up with them.
    Column(Modifier.fillMaxWidth().padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 4.dp)) {
        Text(page.kicker, color = page.accent, fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp, fontFamily = inter)
        Text(page.title, color = textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold, fontFamily = inter)
    }
}

/**
 * Clipping before background and clickable keeps both the fill and the press ripple inside the
 * pill. Padding after clickable makes the whole pill the tap area. RoundedCornerShape(50) is 50
 * percent, so the ends are fully round.
 */
@Composable
private fun PageChip(page: PageDef, selected: Boolean, onClick: () -> Unit) {
    Text(
        page.title,
        color = if (selected) bgBlack else textSecondary,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = inter,
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(if (selected) page.accent else surfaceNavy)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 7.dp),
    )
}

/** A row's label, letter-spaced, with a cyan [trailing] note. */
@Composable
internal fun SectionLabel(label: String, trailing: String) {
    Row(
        Modifier.fillMaxWidth().padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
        Spacer(Modifier.width(6.dp))
        Text(trailing, color = cyan, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** A channel of the history: its logo and name. */
@Composable
internal fun HubChannelTile(title: String, posterUrl: String?, onClick: () -> Unit) {
    // Clipped before clickable, so the press ripple follows the rounded corners.
    Column(Modifier.width(112.dp).clip(RoundedCornerShape(10.dp)).clickable(onClick = onClick)) {
        Box(
            Modifier.fillMaxWidth().height(64.dp).clip(RoundedCornerShape(10.dp)).background(surfaceElev),
            contentAlignment = Alignment.Center,
        ) {
            // ContentScale.Fit with padding shows the whole logo rather than cropping it.
            AsyncImage(model = posterUrl, contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.padding(8.dp).fillMaxSize())
        }
        Spacer(Modifier.height(6.dp))
        Text(title, color = textPrimary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** A title being watched: its poster with the progress under it, its name and the minutes left. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun HubCwCard(
    entry: WatchProgressStore.Entry,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
    modifier: Modifier = Modifier.width(220.dp),
) {
    // A zero or negative duration gives 0, which avoids dividing by zero. Otherwise the ratio is
    // clamped to 0..1: 30 of 120 minutes gives 0.25, and a position past the end gives 1.
    val ratio = if (entry.durationMs <= 0L) 0f else (entry.positionMs.toFloat() / entry.durationMs).coerceIn(0f, 1f)
    // combinedClickable adds the long press, and this is why ExperimentalFoundationApi is opted
    // in.
    Column(modifier.clip(RoundedCornerShape(12.dp)).combinedClickable(onClick = onClick, onLongClick = onLongPress)) {
        Box(Modifier.fillMaxWidth().height(124.dp).clip(RoundedCornerShape(12.dp)).background(surfaceElev)) {
            AsyncImage(model = entry.poster, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            Box(Modifier.align(Alignment.BottomStart).fillMaxWidth().height(4.dp).background(Color(0x66000000))) {
                // fillMaxWidth(ratio) draws the cyan bar as that fraction of the dark track.
                Box(Modifier.fillMaxWidth(ratio).height(4.dp).background(cyan))
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(entry.title, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // Minutes left round down and never go below zero. A duration of 5,400,000 ms at position
        // 1,830,000 ms leaves 3,570,000 ms, shown as "59 min left".
        val leftMin = (entry.durationMs - entry.positionMs).coerceAtLeast(0L) / 60_000L
        Text("$leftMin min left", color = textSecondary, fontSize = 11.sp)
    }
}

/** A wide card over a backdrop (or the accent's gradient without one): a title and a line under it. */
@Composable
internal fun BackdropCard(title: String, subtitle: String, backdropUrl: String?, accent: Color, onClick: () -> Unit) {
    // Padding comes before size, clip and clickable, so the 20dp side margins lie outside the card
    // and its tap area.
    Box(
        Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .height(150.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Brush.verticalGradient(listOf(accent.copy(alpha = 0.55f), surfaceNavy)))
            .clickable(onClick = onClick),
    ) {
        if (backdropUrl != null) {
            AsyncImage(model = backdropUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        }
        // The scrim darkens the lower part of the card so the white title stays readable over any
        // backdrop.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xCC05080F)))))
        Column(Modifier.align(Alignment.BottomStart).padding(16.dp)) {
            // A short accent bar above the title ties the card to its colour.
            Box(Modifier.size(width = 28.dp, height = 3.dp).background(accent, RoundedCornerShape(2.dp)))
            Spacer(Modifier.height(8.dp))
            Text(title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(subtitle, color = textSecondary, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** A discovery card: the pick's first artwork, its eyebrow, category, first titles and size. */
@Composable
internal fun MobileDiscoveryCard(card: DiscoveryCard, onClick: () -> Unit) {
    Column(
        Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(surfaceNavy)
            .clickable(onClick = onClick),
    ) {
        Box(Modifier.fillMaxWidth().height(170.dp).background(surfaceElev)) {
            // Only the first artwork is shown. An empty list gives a null model, so the
            // surfaceElev box stays visible.
            AsyncImage(model = card.heroArt.firstOrNull(), contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        }
        Column(Modifier.padding(16.dp)) {
            Text(card.eyebrow, color = cyan, fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
            Text(card.title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = inter)
            Text(card.subtitle, color = textSecondary, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // itemCount is shown as given, so a count of 1 reads "1 titles".
            Text("${card.itemCount} titles", color = textSecondary, fontSize = 12.sp)
        }
    }
}

@Composable
private fun EmptyLine(text: String) {
    // The same 20dp inset as the list's cards keeps the message aligned with them.
    Text(text, color = textSecondary, fontSize = 14.sp, modifier = Modifier.padding(horizontal = 20.dp))
}
