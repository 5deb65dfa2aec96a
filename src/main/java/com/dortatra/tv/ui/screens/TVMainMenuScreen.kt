/*
 * Draws the signed-in TV home: the current page's hero layer behind a single page row at the
 * bottom, picked from a vertical stack, with a top bar or a side rail of tabs. `pages` lists the
 * pages that have content, in HomePageOrder; the row handlers are handed currentPageState to name
 * the page they want, resolveHomePage maps that to a shown page, and PageMove keeps the direction
 * for the slide between pages. FocusRequesters per page let a retry loop focus each new page's
 * first tile; showNavAndFocus brings the bar back and focusPage hides it again. Provider rails
 * load once per playlist and feed the Discover page and NavState.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SportsHockey
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.SubcomposeAsyncImage
import com.dortatra.tv.data.LayoutPrefsStore
import com.dortatra.tv.data.LocalActiveProfile
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.NavState
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.ThemedList
import com.dortatra.tv.data.WatchProgressStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.ui.DortaTraLogo
import com.dortatra.tv.ui.ExitConfirmBackHandler
import com.dortatra.tv.ui.profile.HomeProfileButtonRegistry
import com.dortatra.tv.ui.screens.home.ContinueEntry
import com.dortatra.tv.ui.screens.home.ContinueWatchingClearPrompt
import com.dortatra.tv.ui.screens.home.ContinueWatchingRemovePrompt
import com.dortatra.tv.ui.screens.home.DiscoveryCard
import com.dortatra.tv.ui.screens.home.Genre
import com.dortatra.tv.ui.screens.home.HomeCollectionsHeroLayer
import com.dortatra.tv.ui.screens.home.HomeContinueWatchingRow
import com.dortatra.tv.ui.screens.home.HomeDiscoveryHeroLayer
import com.dortatra.tv.ui.screens.home.HomeDiscoveryRow
import com.dortatra.tv.ui.screens.home.HomeGenresHeroLayer
import com.dortatra.tv.ui.screens.home.HomeHeroLayer
import com.dortatra.tv.ui.screens.home.HomePage
import com.dortatra.tv.ui.screens.home.HomePageIndicator
import com.dortatra.tv.ui.screens.home.HomeStreamingServicesHeroLayer
import com.dortatra.tv.ui.screens.home.HomeThemedHeroLayer
import com.dortatra.tv.ui.screens.home.HomeYearsHeroLayer
import com.dortatra.tv.ui.screens.home.MovieCollection
import com.dortatra.tv.ui.screens.home.MovieYear
import com.dortatra.tv.ui.screens.home.SideRailItem
import com.dortatra.tv.ui.screens.home.StreamingService
import com.dortatra.tv.ui.screens.home.StreamingServices
import com.dortatra.tv.ui.screens.home.TopNavTab
import com.dortatra.tv.ui.requests.RequestNotificationHost
import com.dortatra.tv.ui.requests.WatchTarget
import com.dortatra.tv.ui.screens.home.rememberContinueEntries
import com.dortatra.tv.ui.screens.home.rememberDiscoveryCards
import com.dortatra.tv.ui.screens.home.rememberGenres
import com.dortatra.tv.ui.screens.home.rememberMovieCollections
import com.dortatra.tv.ui.screens.home.rememberMovieYears
import com.dortatra.tv.ui.screens.home.rememberThemedLists
import com.dortatra.tv.ui.screens.home.rememberStreamingServices
import com.dortatra.tv.ui.hushplus.HushPlusContent
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable
import kotlinx.coroutines.delay
import kotlin.math.sign

/**
 * The TV home pages, top to bottom. D-pad UP / DOWN on a page's row moves to the page above / below;
 * a page that is not shown is passed over (see [resolveHomePage]).
 */
internal val HomePageOrder = listOf(
    "cw", "discovery", "hushplus", "ss_movies", "ss_series",
    "collections", "genres_movies", "genres_series", "themed", "years_movies",
)

/**
 * The page a move from [from] to [target] lands on: [target] when it is one of [pages], else the
 * first of [pages] past it in [HomePageOrder], going on in the direction of the move. Null when
 * there is none that way.
 */
internal fun resolveHomePage(pages: List<String>, from: String, target: String): String? {
    // A shown target is taken as it is, whatever the direction.
    if (target in pages) return target
    val at = HomePageOrder.indexOf(target)
    // The move's direction comes from the order, not the shown pages. From ss_series (4) to
    // collections (5) with pages [discovery, hushplus, ss_movies, ss_series, genres_movies], dir
    // is +1 and the walk lands on genres_movies.
    val dir = (at - HomePageOrder.indexOf(from)).sign
    // An unknown target, or a target equal to from that is not shown, gives null.
    if (at < 0 || dir == 0) return null
    // The walk stops at either end of the order: from discovery up to cw with no Continue Watching
    // page gives null, and the caller keeps the current page.
    return generateSequence(at) { it + dir }
        .takeWhile { it in HomePageOrder.indices }
        .map { HomePageOrder[it] }
        .firstOrNull { it in pages }
}

/** The page shown last and the direction (+1 down, -1 up) of the last move, read by the slide. */
private class PageMove(var last: String, var dir: Int = 1)

/**
 * The TV home after sign-in (route `menu/{playlistId}`): a hero behind a stack of pages —
 * Continue Watching, Discover (the discovery cards and the provider's rails: Live Now, Trending,
 * a row per movie category, Series), the streaming services' movies and series, the collections, movie and series
 * genres (the provider's categories) and the release decades — with a top bar or, in the "sidebar"
 * layout, a left rail of tabs.
 */
@Composable
fun TVMainMenuScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    /**
     * Read once when the screen is first composed, so a layout change shows on the next visit to
     * this screen.
     */
    val useSidebar = remember { LayoutPrefsStore.mode(ctx) == "sidebar" }
    val contentStart: Dp = if (useSidebar) 224.dp else 96.dp // the hero text starts where the page does, right of the side rail

    val liveNow = remember { mutableStateOf<List<MediaCard>>(emptyList()) }
    val movies = remember { mutableStateOf<List<Pair<String, List<MediaCard>>>>(emptyList()) }
    val trendingRow = remember { mutableStateOf<List<MediaCard>>(emptyList()) }
    val seriesRow = remember { mutableStateOf<List<MediaCard>>(emptyList()) }
    /**
     * Keyed on the playlist id; the rails block runs in this effect's scope and is handed the four
     * rail states to fill.
     */
    LaunchedEffect(playlist?.id) {
        val p = playlist ?: return@LaunchedEffect
        TVMainMenuScreenTVMainMenuScreenClosure1x1x3(p, liveNow, movies, trendingRow, seriesRow).invoke(this)
    }
    // The guide and the player's channel list read the channels last browsed: before any, the Live Now rail's.
    LaunchedEffect(liveNow.value) { if (NavState.liveChannels.isEmpty()) NavState.liveChannels = liveNow.value }

    val currentPageState = remember(calculation = TVMainMenuScreenTVMainMenuScreenCurrentPageClosure2)
    val autoLandedOnCw = remember(calculation = TVMainMenuScreenTVMainMenuScreenAutoLandedOnCwClosure2)
    /**
     * The focused Continue Watching entry; the hero matches it back to cwEntries by its progress
     * value.
     */
    val heroEntryState = remember { mutableStateOf<ContinueEntry?>(null) }
    /**
     * Which of the two rows sharing the cw/discovery hero last reported focus; it starts on
     * Discover.
     */
    val heroSectionState = remember { mutableStateOf("discovery") }
    val removePromptForState = remember { mutableStateOf<ContinueEntry?>(null) }
    val clearAllPromptState = remember { mutableStateOf(false) }
    val focusedDiscoveryCardState = remember { mutableStateOf<DiscoveryCard?>(null) }
    /**
     * Starts on the first service instead of null, so the movies hero has a service before any
     * tile is focused.
     */
    val focusedSsMovieState = remember { mutableStateOf(StreamingServices.first()) }
    val focusedSsSeriesState = remember { mutableStateOf<StreamingService?>(null) }
    val focusedCollectionState = remember { mutableStateOf<MovieCollection?>(null) }
    val focusedGenreMovieState = remember { mutableStateOf<Genre?>(null) }
    val focusedGenreSeriesState = remember { mutableStateOf<Genre?>(null) }
    val focusedMovieYearState = remember { mutableStateOf<MovieYear?>(null) }
    val focusedThemeState = remember { mutableStateOf<ThemedList?>(null) }
    /**
     * Bumped after a remove or a clear so rememberContinueEntries reloads.
     */
    val cwVersion = remember { mutableIntStateOf(0) }
    /**
     * False once a page takes focus, true again when UP from the top returns to the tabs.
     */
    var navVisible by remember { mutableStateOf(true) }
    // The top bar's height as it shows and hides: the hero and the page sit that far lower, so the bar covers neither.
    var barHeight by remember { mutableIntStateOf(0) }

    /**
     * Keyed on cwVersion, so the entries are rebuilt after a removal or a clear.
     */
    val cwEntries = rememberContinueEntries(cwVersion.intValue)
    val hasCw = cwEntries.isNotEmpty()
    val discoveryCards = rememberDiscoveryCards(playlist)
    val ssMovies = rememberStreamingServices(playlist, "movie")
    val ssSeries = rememberStreamingServices(playlist, "series")
    val collections = rememberMovieCollections(playlist)
    val genresMovies = rememberGenres(playlist, "movie")
    val genresSeries = rememberGenres(playlist, "series")
    val movieYears = rememberMovieYears()
    val themes = rememberThemedLists(playlist)
    /**
     * Order of the Discover rails: Live Now, Trending, one per movie category, then Series; the
     * three fixed rails are left out while empty.
     */
    val rails = buildList {
        if (liveNow.value.isNotEmpty()) add("LIVE NOW" to liveNow.value)
        if (trendingRow.value.isNotEmpty()) add("TRENDING" to trendingRow.value)
        movies.value.forEach { (name, cards) -> add(name to cards) }
        if (seriesRow.value.isNotEmpty()) add("SERIES" to seriesRow.value)
    }

    /**
     * Built in HomePageOrder, which resolveHomePage depends on. Discover, Hush+ and both streaming
     * pages are listed even when empty; the others appear only with content.
     */
    val pages = buildList {
        if (hasCw) add(HomePage("cw", "Continue Watching"))
        add(HomePage("discovery", "Discover"))
        add(HomePage("hushplus", "Hush+"))
        add(HomePage("ss_movies", "Streaming Movies"))
        add(HomePage("ss_series", "Streaming Series"))
        if (collections.isNotEmpty()) add(HomePage("collections", "Collections"))
        if (genresMovies.isNotEmpty()) add(HomePage("genres_movies", "Movie Genres"))
        if (genresSeries.isNotEmpty()) add(HomePage("genres_series", "Series Genres"))
        if (themes.isNotEmpty()) add(HomePage("themed", "Themes"))
        if (movieYears.isNotEmpty()) add(HomePage("years_movies", "Years"))
    }
    val pageKeys = pages.map { it.key }

    // Lands on Continue Watching once, the first time it has entries.
    LaunchedEffect(hasCw) {
        // The flag is remembered, so this happens once per visit: once the user moves away,
        // entries changing later do not pull them back.
        if (hasCw && !autoLandedOnCw.value) {
            autoLandedOnCw.value = true
            currentPageState.value = "cw"
        }
    }
    /**
     * Plain fields, not state: written during composition and read by the slide's transition, so
     * changing them causes no recomposition of its own.
     */
    val move = remember { PageMove("discovery") }
    /**
     * Falls back to the page shown before when it is still listed, and to Discover, which is
     * listed in every case.
     */
    val page = resolveHomePage(pageKeys, move.last, currentPageState.value)
        ?: move.last.takeIf { it in pageKeys } ?: "discovery"
    /**
     * A new page records the sign of the move: discovery (1) to themed (8) gives +1, cw (0) from
     * discovery gives -1.
     */
    if (page != move.last) {
        move.dir = (HomePageOrder.indexOf(page) - HomePageOrder.indexOf(move.last)).sign
        move.last = page
    }
    // A move to a page not shown lands on the page shown: that one becomes the current page.
    SideEffect { if (currentPageState.value != page) currentPageState.value = page }

    val navFocus = remember { FocusRequester() }
    val profileFocus = remember { FocusRequester() }
    val cwFocus = remember { FocusRequester() }
    val discoveryFocus = remember { FocusRequester() }
    val railFocus = remember { FocusRequester() }
    val ssMoviesFocus = remember { FocusRequester() }
    val ssSeriesFocus = remember { FocusRequester() }
    val collectionsFocus = remember { FocusRequester() }
    val genresMovieFocus = remember { FocusRequester() }
    val genresSeriesFocus = remember { FocusRequester() }
    val yearsFocus = remember { FocusRequester() }
    val themedFocus = remember { FocusRequester() }
    val hushPlusFocus = remember { FocusRequester() }
    /**
     * Discover focuses its discovery row when it has cards, otherwise the first card of the first
     * rail.
     */
    val pageFocus = when (page) {
        "cw" -> cwFocus
        "ss_movies" -> ssMoviesFocus
        "ss_series" -> ssSeriesFocus
        "collections" -> collectionsFocus
        "genres_movies" -> genresMovieFocus
        "genres_series" -> genresSeriesFocus
        "years_movies" -> yearsFocus
        "themed" -> themedFocus
        "hushplus" -> hushPlusFocus
        else -> if (discoveryCards.isNotEmpty()) discoveryFocus else railFocus
    }
    /**
     * Discover waits for its cards or rails before the focus loop starts; other pages start at
     * once.
     */
    val pageReady = when (page) {
        "discovery" -> discoveryCards.isNotEmpty() || rails.isNotEmpty()
        else -> true
    }
    /**
     * Hides the tabs before moving focus to the page; runCatching absorbs a requester whose tile
     * is not laid out yet.
     */
    val focusPage: () -> Unit = { navVisible = false; runCatching { pageFocus.requestFocus() } }
    /**
     * UP from the top of the stack: the tabs reappear and their first chip takes focus.
     */
    val showNavAndFocus: () -> Unit = {
        navVisible = true
        runCatching { navFocus.requestFocus() }
    }
    // The page's row takes focus once it is laid out, unless something on the screen has it (the page
    // sliding out does not count: its row goes with it).
    var screenHasFocus by remember { mutableStateOf(false) }
    /**
     * The page whose row holds focus; set and cleared by each page body, so the outgoing page of a
     * slide does not count.
     */
    var focusedPage by remember { mutableStateOf<String?>(null) }
    /**
     * Up to 20 tries 120 ms apart after each page change or once Discover is ready. It stops when
     * the screen has focus that is not inside another page, so focus on the tabs or the profile
     * button is left where it is.
     */
    LaunchedEffect(page, pageReady) {
        if (!pageReady) return@LaunchedEffect
        repeat(20) {
            delay(120)
            if (screenHasFocus && (focusedPage == null || focusedPage == page)) return@LaunchedEffect
            runCatching { pageFocus.requestFocus() }
        }
    }

    /**
     * Rail cards open through openMediaCard below.
     */
    val openCard: (MediaCard) -> Unit = { card -> openMediaCard(nav, playlistId, playlist, card) }
    val tabs = remember(playlistId) { homeTabs(playlistId) }
    /**
     * Home has no route and moves focus to the page; every other tab navigates.
     */
    val onTab: (TopNavTab) -> Unit = { tab -> tab.route?.let { nav.navigate(it) } ?: focusPage() }

    ExitConfirmBackHandler()

    /**
     * Focus anywhere under this box counts toward screenHasFocus, including the tabs and the
     * profile button.
     */
    Box(Modifier.fillMaxSize().background(bgBlack).onFocusChanged { screenHasFocus = it.hasFocus }) {
        // Hero of the page (Continue Watching and Discover follow the focused row).
        Box(Modifier.offset { IntOffset(0, barHeight) }) { when (page) {
            "cw", "discovery" ->
                if (heroSectionState.value == "cw" && hasCw) {
                    // Matches by progress equality; with nothing focused yet, or no match, the
                    // first entry is shown, which exists because hasCw is true here.
                    val focused = heroEntryState.value?.progress
                    HomeHeroLayer(cwEntries.firstOrNull { it.progress == focused } ?: cwEntries.first(), contentStart)
                } else {
                    HomeDiscoveryHeroLayer(focusedDiscoveryCardState.value ?: discoveryCards.firstOrNull(), contentStart)
                }
            "ss_movies" -> HomeStreamingServicesHeroLayer(focusedSsMovieState.value, contentStart)
            "ss_series" -> HomeStreamingServicesHeroLayer(focusedSsSeriesState.value ?: ssSeries.firstOrNull(), contentStart)
            "collections" -> HomeCollectionsHeroLayer(focusedCollectionState.value ?: collections.firstOrNull(), contentStart)
            "genres_movies" -> HomeGenresHeroLayer(focusedGenreMovieState.value ?: genresMovies.firstOrNull(), contentStart)
            "genres_series" -> HomeGenresHeroLayer(focusedGenreSeriesState.value ?: genresSeries.firstOrNull(), contentStart)
            "themed" -> HomeThemedHeroLayer(focusedThemeState.value ?: themes.firstOrNull(), contentStart)
            "years_movies" -> HomeYearsHeroLayer(focusedMovieYearState.value ?: movieYears.firstOrNull(), contentStart)
        } }

        Row(Modifier.fillMaxSize()) {
            // In the sidebar layout the rail's RIGHT enters the page, and its logo follows
            // navVisible.
            if (useSidebar) {
                SideRail(
                    items = tabs.map { SideRailItem(it.key, it.label, it.icon) },
                    firstFocus = navFocus,
                    showLogo = navVisible,
                    onPick = { key -> tabs.firstOrNull { it.key == key }?.let(onTab) },
                    onRight = focusPage,
                )
            }
            Column(Modifier.fillMaxSize()) {
                if (!useSidebar) {
                    // AnimatedVisibility's default exit shrinks the bar, so the height reported
                    // here falls toward 0 as it hides, and the offsets move the hero and page up
                    // with it.
                    Column(Modifier.onSizeChanged { barHeight = it.height }) {
                        AnimatedVisibility(visible = navVisible) {
                            TopBar(tabs = tabs, firstFocus = navFocus, onPick = onTab, onDown = focusPage)
                        }
                    }
                }
                // Pushes the page row to the bottom of the screen.
                Spacer(Modifier.weight(1f))
                // Takes the page as a parameter because AnimatedContent composes the outgoing and
                // incoming pages together during a slide; each body records focus under its own
                // key and clears focusedPage only when it owned it.
                val pageBody: @Composable (String) -> Unit = { shown ->
                    Box(
                        Modifier.fillMaxWidth().padding(start = if (useSidebar) 24.dp else contentStart, bottom = 24.dp)
                            .onFocusChanged { if (it.hasFocus) focusedPage = shown else if (focusedPage == shown) focusedPage = null },
                    ) {
                        // Each row's UP and DOWN handlers are handed currentPageState. The last
                        // page, years_movies, gets no DOWN handler, so that key is not consumed
                        // there. A Discover rail header navigates only when a movie category of
                        // the same name has a card with a category id; the Live Now, Trending and
                        // Series headers usually find none and do nothing.
                        when (shown) {
                            "cw" -> HomeContinueWatchingRow(
                                entries = cwEntries,
                                onClick = { e -> resumeEntry(nav, playlistId, playlist, e) },
                                onRemove = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x2x1(removePromptForState),
                                onClearAll = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x3x1(clearAllPromptState),
                                firstItemFocus = cwFocus,
                                onFocus = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x1x1(heroEntryState, heroSectionState),
                                onUp = showNavAndFocus,
                                onDown = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x4x1(currentPageState),
                            )
                            "discovery" -> DiscoveryPage(
                                cards = discoveryCards,
                                rails = rails,
                                discoveryFocus = discoveryFocus,
                                railFocus = railFocus,
                                onFocusedCardChange = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x27x1(focusedDiscoveryCardState, heroSectionState),
                                onCardClick = { card -> nav.navigate("browse/$playlistId/${card.type}") },
                                onRailCardClick = openCard,
                                onRailHeaderClick = { name ->
                                    movies.value.firstOrNull { it.first == name }?.second?.firstOrNull()?.categoryId
                                        ?.let { nav.navigate("browse/$playlistId/movie?catId=$it") }
                                },
                                onUp = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x28x1(hasCw, showNavAndFocus, currentPageState),
                                onDown = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x29x1(currentPageState),
                            )
                            "hushplus" -> PageRow(
                                title = "HUSH+",
                                items = HushPlusContent.addons,
                                firstFocus = hushPlusFocus,
                                onUp = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x5x1(currentPageState),
                                onDown = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x6x1(currentPageState),
                            ) { a, m ->
                                BackdropTile(a.name, a.tagline, a.heroImageUrl, a.accent, m,
                                    onFocus = {}, onClick = { nav.navigate("hushplus/$playlistId") })
                            }
                            "ss_movies" -> PageRow(
                                title = "MOVIES ON STREAMING SERVICES",
                                items = ssMovies,
                                firstFocus = ssMoviesFocus,
                                onUp = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x8x1(currentPageState),
                                onDown = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x9x1(currentPageState),
                            ) { s, m ->
                                BackdropTile(s.displayName, "Movies on ${s.displayName}", s.logoUrl, s.accent, m,
                                    onFocus = { TVMainMenuScreenTVMainMenuScreenClosure6x10x2x7x1(focusedSsMovieState)(s) },
                                    onClick = { openCategory(nav, playlistId, "movie", s.xtreamMovieCategoryId) })
                            }
                            "ss_series" -> PageRow(
                                title = "SERIES ON STREAMING SERVICES",
                                items = ssSeries,
                                firstFocus = ssSeriesFocus,
                                onUp = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x11x1(currentPageState),
                                onDown = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x12x1(currentPageState),
                            ) { s, m ->
                                BackdropTile(s.displayName, "Series on ${s.displayName}", s.logoUrl, s.accent, m,
                                    onFocus = { TVMainMenuScreenTVMainMenuScreenClosure6x10x2x10x1(focusedSsSeriesState)(s) },
                                    onClick = { openCategory(nav, playlistId, "series", s.xtreamSeriesCategoryId) })
                            }
                            "collections" -> PageRow(
                                title = "COLLECTIONS",
                                items = collections,
                                firstFocus = collectionsFocus,
                                onUp = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x25x1(currentPageState),
                                onDown = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x26x1(currentPageState),
                                trailing = {
                                    BackdropTile("See all", "${collections.size} collections", null, cyan, Modifier,
                                        onFocus = {}, onClick = { nav.navigate("collections/$playlistId") })
                                },
                            ) { c, m ->
                                BackdropTile(c.displayName, c.tagline, c.backdropUrl, c.accent, m,
                                    onFocus = { TVMainMenuScreenTVMainMenuScreenClosure6x10x2x24x1(focusedCollectionState)(c) },
                                    onClick = { nav.navigate("collection/$playlistId/${c.tmdbCollectionId}/${Uri.encode(c.displayName)}") })
                            }
                            "genres_movies" -> PageRow(
                                title = "MOVIE GENRES",
                                items = genresMovies,
                                firstFocus = genresMovieFocus,
                                onUp = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x14x1(currentPageState),
                                onDown = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x15x1(currentPageState),
                            ) { g, m ->
                                BackdropTile(g.displayName, g.tagline, g.backdropUrl, g.accent, m,
                                    onFocus = { TVMainMenuScreenTVMainMenuScreenClosure6x10x2x13x1(focusedGenreMovieState)(g) },
                                    onClick = { openCategory(nav, playlistId, "movie", g.xtreamCategoryId) })
                            }
                            "genres_series" -> PageRow(
                                title = "SERIES GENRES",
                                items = genresSeries,
                                firstFocus = genresSeriesFocus,
                                onUp = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x17x1(currentPageState),
                                onDown = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x18x1(currentPageState),
                            ) { g, m ->
                                BackdropTile(g.displayName, g.tagline, g.backdropUrl, g.accent, m,
                                    onFocus = { TVMainMenuScreenTVMainMenuScreenClosure6x10x2x16x1(focusedGenreSeriesState)(g) },
                                    onClick = { openCategory(nav, playlistId, "series", g.xtreamCategoryId) })
                            }
                            "themed" -> PageRow(
                                title = "THEMED COLLECTIONS",
                                items = themes,
                                firstFocus = themedFocus,
                                onUp = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x20x1(currentPageState),
                                onDown = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x21x1(currentPageState),
                                trailing = {
                                    BackdropTile("See all", "${themes.size} themes", null, cyan, Modifier,
                                        onFocus = {}, onClick = { nav.navigate("themed/$playlistId") })
                                },
                            ) { t, m ->
                                BackdropTile(t.title, t.subtitle, t.heroBackdropUrl, t.accent, m,
                                    onFocus = { TVMainMenuScreenTVMainMenuScreenClosure6x10x2x19x1(focusedThemeState)(t) },
                                    onClick = { nav.navigate("themedetail/$playlistId/${t.id}") })
                            }
                            "years_movies" -> PageRow(
                                title = "MOVIES BY DECADE",
                                items = movieYears,
                                firstFocus = yearsFocus,
                                onUp = TVMainMenuScreenTVMainMenuScreenClosure6x10x2x23x1(currentPageState),
                                onDown = null,
                            ) { y, m ->
                                BackdropTile(y.label, y.tagline, y.backdropUrl, y.accent, m,
                                    onFocus = { TVMainMenuScreenTVMainMenuScreenClosure6x10x2x22x1(focusedMovieYearState)(y) },
                                    onClick = { nav.navigate("decadeyears/$playlistId/${y.year}") })
                            }
                        }
                    }
                }
                // Keyed on the resolved page; both slide closures read move.dir, set above in the
                // same composition that changed the page.
                AnimatedContent(
                    targetState = page,
                    modifier = Modifier.offset { IntOffset(0, barHeight) },
                    transitionSpec = {
                        (slideInVertically(initialOffsetY = TVMainMenuScreenTVMainMenuScreenClosure6x10x1x1x1(move.dir)) + fadeIn()) togetherWith
                            (slideOutVertically(targetOffsetY = TVMainMenuScreenTVMainMenuScreenClosure6x10x1x1x2(move.dir)) + fadeOut())
                    },
                    label = "home-page",
                ) { shown -> pageBody(shown) }
            }
        }

        // The indicator lists the shown pages only, so pages left out while empty do not appear.
        HomePageIndicator(pages = pages, currentPage = page, modifier = Modifier.align(Alignment.CenterEnd))
        // In the top-bar layout the profile button hides with the tabs; in the sidebar layout it
        // stays.
        if (navVisible || useSidebar) {
            HomeProfileButtonRegistry.current.Render(
                xtreamUsername = playlist?.username.orEmpty(),
                avatarFocusRequester = profileFocus,
                onDownFromAvatar = focusPage,
                modifier = Modifier.align(Alignment.TopEnd),
            )
        }
        // Banners for the content requests the team has acted on; WATCH opens the title.
        RequestNotificationHost(playlistId) { t ->
            when (t) {
                is WatchTarget.Movie -> nav.navigate("moviedetail/$playlistId/${t.streamId}/${Uri.encode(t.title)}")
                is WatchTarget.Series -> nav.navigate("series/$playlistId/${t.seriesId}/${Uri.encode(t.title)}")
                // A request whose title was not found opens nothing.
                WatchTarget.NotFound -> Unit
            }
        }
    }

    /**
     * Confirming removes that entry's progress and bumps cwVersion. Removing the last entry makes
     * hasCw false, and the cw page drops out of `pages` and falls back through resolveHomePage.
     */
    removePromptForState.value?.let { entry ->
        ContinueWatchingRemovePrompt(
            entry = entry,
            onConfirm = {
                WatchProgressStore.remove(ctx, entry.progress.streamId, entry.progress.kind)
                removePromptForState.value = null
                cwVersion.intValue++
            },
            onDismiss = { removePromptForState.value = null },
        )
    }
    /**
     * Clearing all progress works the same way and removes the Continue Watching page.
     */
    if (clearAllPromptState.value) {
        ContinueWatchingClearPrompt(
            onConfirm = {
                WatchProgressStore.clear(ctx)
                clearAllPromptState.value = false
                cwVersion.intValue++
            },
            onDismiss = { clearAllPromptState.value = false },
        )
    }
}

/** The tabs of the top bar / side rail; Home stays on the menu, the others open their screen. */
private fun homeTabs(playlistId: String) = listOf(
    TopNavTab("home", "Home", Icons.Filled.Home, null),
    TopNavTab("live", "Live TV", Icons.Filled.LiveTv, "live/$playlistId"),
    TopNavTab("movies", "Movies", Icons.Filled.Movie, "browse/$playlistId/movie"),
    TopNavTab("series", "Series", Icons.Filled.Tv, "browse/$playlistId/series"),
    TopNavTab("requests", "Requests", Icons.Filled.AddCircle, "requests/$playlistId"),
    TopNavTab("guide", "Guide", Icons.Filled.GridView, "epg/$playlistId"),
    TopNavTab("sports", "Sports", Icons.Filled.SportsHockey, "sports/$playlistId"),
    TopNavTab("search", "Search", Icons.Filled.Search, "search/$playlistId"),
    TopNavTab("settings", "Settings", Icons.Filled.Settings, "settings/$playlistId"),
)

/** Opens a rail card: a movie's details, a series' page, or a channel in the player. */
private fun openMediaCard(nav: NavController, playlistId: String, playlist: Playlist?, card: MediaCard) {
    // Anything that is neither "series" nor "live" opens as a movie.
    when (card.kind) {
        "series" -> nav.navigate("series/$playlistId/${card.seriesId}/${Uri.encode(card.title)}")
        "live" -> {
            // A live card needs the playlist's credentials to build its stream URL; without a
            // playlist nothing opens.
            val p = playlist ?: return
            val url = XtreamApi.liveUrl(p.host, p.username, p.password, card.streamId)
            nav.navigate("player/$playlistId/${Uri.encode(url)}/${Uri.encode(card.title)}/true")
        }
        else -> nav.navigate("moviedetail/$playlistId/${card.streamId}/${Uri.encode(card.title)}")
    }
}

/** Resumes a Continue Watching entry in the player (an episode under "series", else a movie). */
private fun resumeEntry(nav: NavController, playlistId: String, playlist: Playlist?, e: ContinueEntry) {
    val p = playlist ?: return
    // Episodes and movies build their URLs differently; the episode call takes the stored id as a
    // string.
    val url = if (e.progress.kind == "series") {
        XtreamApi.episodeUrl(p.host, p.username, p.password, e.progress.streamId.toString(), null)
    } else {
        XtreamApi.movieUrl(p.host, p.username, p.password, e.progress.streamId, null)
    }
    nav.navigate("player/$playlistId/${Uri.encode(url)}/${Uri.encode(e.effectiveTitle)}/false")
}

/** Opens the browse screen of [kind] on the category [catId] (a genre's, a service's), or on all without one. */
private fun openCategory(nav: NavController, playlistId: String, kind: String, catId: String?) {
    // A null or blank id opens the whole kind; an id such as "12" opens
    // "browse/<id>/movie?catId=12".
    nav.navigate(if (catId.isNullOrBlank()) "browse/$playlistId/$kind" else "browse/$playlistId/$kind?catId=$catId")
}

/** Fires [action] on a D-pad key-down of [k]; false (not consumed) when there is no action. */
private fun Modifier.onDpad(k: Key, action: (() -> Unit)?): Modifier =
    if (action == null) this else onPreviewKeyEvent { e ->
        if (e.type == KeyEventType.KeyDown && e.key == k) { action(); true } else false
    }

/**
 * The tab bar. DOWN on any chip calls onDown, because the handler sits on the whole row and sees
 * the key before the chips.
 */
@Composable
private fun TopBar(
    tabs: List<TopNavTab>,
    firstFocus: FocusRequester,
    onPick: (TopNavTab) -> Unit,
    onDown: () -> Unit,
) {
    // The end padding keeps the tabs clear of the profile button aligned to the top end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 48.dp, top = 20.dp, end = 96.dp) // the profile button sits at the end
            .onDpad(Key.DirectionDown, onDown),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DortaTraLogo(fontSize = 26.sp)
        Spacer(Modifier.width(32.dp))
        // focusRestorer returns focus to the chip last focused when focus comes back into the
        // tabs; horizontalScroll lets a long tab list scroll instead of clipping.
        Row(Modifier.focusRestorer().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            tabs.forEachIndexed { i, tab ->
                NavChip(tab.label, tab.icon, if (i == 0) Modifier.focusRequester(firstFocus) else Modifier) { onPick(tab) }
            }
        }
    }
}

/**
 * The left rail of the sidebar layout: RIGHT from any chip calls onRight, and the logo hides while
 * a page has focus.
 */
@Composable
private fun SideRail(
    items: List<SideRailItem>,
    firstFocus: FocusRequester,
    showLogo: Boolean,
    onPick: (String) -> Unit,
    onRight: () -> Unit,
) {
    Column(
        modifier = Modifier
            .width(200.dp)
            .fillMaxHeight()
            .background(Color(0xE605080F))
            .padding(horizontal = 14.dp, vertical = 28.dp)
            .focusRestorer()
            .onDpad(Key.DirectionRight, onRight),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        AnimatedVisibility(visible = showLogo, content = `ComposableSingletons$TVMainMenuScreenKt`.lambda_1)
        Spacer(Modifier.height(24.dp))
        items.forEachIndexed { i, item ->
            NavChip(item.label, item.icon, if (i == 0) Modifier.focusRequester(firstFocus) else Modifier) { onPick(item.key) }
        }
    }
}

/**
 * A tab chip: Enter through EnterKeyHandler and a pointer click both call onClick, and focus tints
 * icon and label cyan.
 */
@Composable
private fun NavChip(
    label: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val tint = if (focused) cyan else textPrimary
    // onFocusChanged precedes tvFocusable, so it observes the focus of the node that modifier
    // adds.
    Row(
        modifier = modifier
            .onFocusChanged { focused = it.isFocused }
            .onKeyEvent(com.dortatra.tv.ui.screens.home.EnterKeyHandler(onClick))
            .tvFocusable(shape = RoundedCornerShape(20.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(8.dp))
        Text(label, color = tint, fontSize = 13.sp, fontWeight = FontWeight.Bold, fontFamily = inter, maxLines = 1, softWrap = false)
    }
}

/**
 * The Discover page: the discovery row, then the provider's rails. DOWN from the discovery row
 * enters the rails; UP from the first rail goes back to it; DOWN from the last rail and UP above
 * everything leave the page ([onDown] / [onUp]).
 */
@Composable
private fun DiscoveryPage(
    cards: List<DiscoveryCard>,
    rails: List<Pair<String, List<MediaCard>>>,
    discoveryFocus: FocusRequester,
    railFocus: FocusRequester,
    onFocusedCardChange: (DiscoveryCard) -> Unit,
    onCardClick: (DiscoveryCard) -> Unit,
    onRailCardClick: (MediaCard) -> Unit,
    onRailHeaderClick: (String) -> Unit,
    onUp: () -> Unit,
    onDown: () -> Unit,
) {
    // The fixed height keeps the Discover page to the bottom band of the screen, with the hero
    // visible above it.
    LazyColumn(
        modifier = Modifier.fillMaxWidth().height(290.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (cards.isNotEmpty()) {
            item(key = "discovery-row") {
                // DOWN from the discovery row leaves the page when there are no rails, otherwise
                // goes to the first card of the first rail.
                HomeDiscoveryRow(
                    cards = cards,
                    onFocusedCardChange = onFocusedCardChange,
                    onCardClick = onCardClick,
                    contentStartPadding = 0.dp,
                    firstItemFocus = discoveryFocus,
                    onUpFromRow = onUp,
                    onDownFromRow = if (rails.isEmpty()) onDown else ({ runCatching { railFocus.requestFocus() }; Unit }),
                )
            }
        }
        // Keys join the index and the name, so two rails sharing a name still get distinct keys.
        itemsIndexed(rails, key = { i, r -> "rail-$i-${r.first}" }) { i, (name, items) ->
            val up: () -> Unit = if (cards.isNotEmpty()) ({ runCatching { discoveryFocus.requestFocus() } }) else onUp
            // Only the first rail handles UP and only the last handles DOWN; between rails the
            // keys are not consumed and the default focus search moves between them.
            Column(
                Modifier
                    .onDpad(Key.DirectionUp, if (i == 0) up else null)
                    .onDpad(Key.DirectionDown, if (i == rails.lastIndex) onDown else null),
            ) {
                RowHeader(name, onClick = { onRailHeaderClick(name) })
                Spacer(Modifier.height(10.dp))
                LazyRow(
                    modifier = Modifier.focusRestorer(),
                    contentPadding = PaddingValues(end = 48.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    // Only the first card of the first rail carries railFocus, the target of DOWN
                    // from the discovery row.
                    itemsIndexed(items, key = { _, c -> c.id }) { j, card ->
                        val m = if (i == 0 && j == 0) Modifier.focusRequester(railFocus) else Modifier
                        if (card.kind == "live") LiveCard(card, m) { onRailCardClick(card) }
                        else PosterCard(card, m) { onRailCardClick(card) }
                    }
                }
            }
        }
    }
}

/** A page's titled row of tiles; UP / DOWN leave the page. */
@Composable
private fun <T> PageRow(
    title: String,
    items: List<T>,
    firstFocus: FocusRequester,
    onUp: () -> Unit,
    onDown: (() -> Unit)?,
    trailing: (@Composable () -> Unit)? = null,
    tile: @Composable (T, Modifier) -> Unit,
) {
    // Both keys are consumed on the whole row, so UP and DOWN leave the page from any tile; a null
    // onDown leaves DOWN unconsumed.
    Column(Modifier.onDpad(Key.DirectionUp, onUp).onDpad(Key.DirectionDown, onDown)) {
        RowHeader(title)
        Spacer(Modifier.height(14.dp))
        LazyRow(
            modifier = Modifier.focusRestorer(),
            contentPadding = PaddingValues(end = 48.dp),
            horizontalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            // The first tile takes the page's focus requester; with no items it stays unattached,
            // and the callers' requests run inside runCatching.
            itemsIndexed(items) { i, item ->
                tile(item, if (i == 0) Modifier.focusRequester(firstFocus) else Modifier)
            }
            // The trailing "See all" tile comes after the items and carries no requester.
            if (trailing != null) item { trailing() }
        }
    }
}

/** Cyan bar + letter-spaced title over a rail; [onClick] (a pointer tap) opens the rail's category. */
@Composable
private fun RowHeader(title: String, onClick: () -> Unit = TVMainMenuScreenRowHeaderClosure) {
    // canFocus = false keeps the D-pad off the header; the click only answers a pointer tap.
    Row(
        modifier = Modifier.focusProperties { canFocus = false }.clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(width = 4.dp, height = 16.dp).background(cyan, RoundedCornerShape(2.dp)))
        Spacer(Modifier.width(10.dp))
        Text(
            title.uppercase(),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Black,
            fontFamily = inter,
            letterSpacing = 3.sp,
        )
    }
}

/** Dark placeholder standing in for artwork while it loads or when it fails. */
@Composable
internal fun PosterFallback() {
    Box(Modifier.fillMaxSize().background(surfaceElev), contentAlignment = Alignment.Center) {
        Icon(Icons.Filled.Movie, contentDescription = null, tint = Color(0x33FFFFFF), modifier = Modifier.size(28.dp))
    }
}

/** A card's focus frame: Enter and a click open it, [onFocus] runs when it gains focus. */
private fun Modifier.cardFrame(onFocus: () -> Unit, onClick: () -> Unit): Modifier =
    onFocusChanged { if (it.isFocused) onFocus() }
        .onKeyEvent(com.dortatra.tv.ui.screens.home.EnterKeyHandler(onClick))
        .tvFocusable(scaleOnFocus = 1.05f, shape = RoundedCornerShape(10.dp))
        .clickable(onClick = onClick)

/** A movie or series poster (2:3) with its title. */
@Composable
private fun PosterCard(card: MediaCard, modifier: Modifier, onClick: () -> Unit) {
    // Focusing a poster reports nothing: cardFrame gets an empty onFocus.
    Column(modifier.width(130.dp).cardFrame({}, onClick).padding(5.dp)) {
        SubcomposeAsyncImage(
            model = card.posterUrl,
            contentDescription = card.title,
            contentScale = ContentScale.Crop,
            loading = `ComposableSingletons$TVMainMenuScreenKt`.lambda_2,
            error = `ComposableSingletons$TVMainMenuScreenKt`.lambda_3,
            modifier = Modifier.fillMaxWidth().height(180.dp).clip(RoundedCornerShape(8.dp)),
        )
        Spacer(Modifier.height(6.dp))
        Text(card.title, color = textPrimary, fontSize = 12.sp, fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // A rating that is blank or "0" shows no star line.
        card.rating?.takeIf { it.isNotBlank() && it != "0" }?.let {
            Text("★ $it", color = textSecondary, fontSize = 11.sp, fontFamily = inter)
        }
    }
}

/** A live channel (16:9, its logo fitted) with its name. */
@Composable
private fun LiveCard(card: MediaCard, modifier: Modifier, onClick: () -> Unit) {
    Column(modifier.width(200.dp).cardFrame({}, onClick).padding(5.dp)) {
        // Fit keeps a channel logo whole rather than cropping it, with the elevated surface colour
        // behind the letterbox.
        SubcomposeAsyncImage(
            model = card.posterUrl,
            contentDescription = card.title,
            contentScale = ContentScale.Fit,
            loading = `ComposableSingletons$TVMainMenuScreenKt`.lambda_4,
            error = `ComposableSingletons$TVMainMenuScreenKt`.lambda_5,
            modifier = Modifier.fillMaxWidth().height(112.dp).clip(RoundedCornerShape(8.dp)).background(surfaceElev),
        )
        Spacer(Modifier.height(6.dp))
        Text(card.title, color = textPrimary, fontSize = 12.sp, fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** A genre or decade tile: backdrop (or the accent) under its name and tagline. */
@Composable
private fun BackdropTile(
    name: String,
    tagline: String,
    imageUrl: String?,
    accent: Color,
    modifier: Modifier,
    onFocus: () -> Unit,
    onClick: () -> Unit,
) {
    Box(modifier.width(280.dp).height(150.dp).cardFrame(onFocus, onClick).clip(RoundedCornerShape(10.dp))) {
        // With no image URL the accent colour at 35% alpha stands in for the backdrop.
        if (imageUrl != null) {
            SubcomposeAsyncImage(
                model = imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                loading = `ComposableSingletons$TVMainMenuScreenKt`.lambda_6,
                error = `ComposableSingletons$TVMainMenuScreenKt`.lambda_7,
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            Box(Modifier.fillMaxSize().background(accent.copy(alpha = 0.35f)))
        }
        // A dark scrim over the image or the accent keeps the white name and tagline readable.
        Box(Modifier.fillMaxSize().background(Color(0x8005080F)))
        Column(Modifier.align(Alignment.BottomStart).padding(14.dp)) {
            Text(name, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black, fontFamily = inter, maxLines = 1)
            Text(tagline, color = Color(0xFFE2E8F0), fontSize = 11.sp, fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
