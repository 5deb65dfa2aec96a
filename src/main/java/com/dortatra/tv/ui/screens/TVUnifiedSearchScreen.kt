/*
 * Builds the search screen from three loaded lists (live, movies, series) plus the playlist's
 * collections, each filtered against one query state on a background dispatcher. The on-screen
 * keyboard writes the query, and each change restarts the four filters. The pane below shows one
 * row per kind that has hits. FocusRequesters made here and handed down move focus between the
 * keys, the search bar and the first card of each row, while a visibility flag slides the keyboard
 * in and out. Clicks navigate, and long presses toggle favourites through lambdas built at the
 * top.
 */
package com.dortatra.tv.ui.screens

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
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
import androidx.navigation.NavController
import coil.compose.SubcomposeAsyncImage
import com.dortatra.tv.data.FavoritesStore
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.MyListStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.TitleMatcher
import com.dortatra.tv.ui.keyboard.TVOnScreenKeyboard
import com.dortatra.tv.ui.screens.home.EnterKeyHandler
import com.dortatra.tv.ui.screens.home.MovieCollection
import com.dortatra.tv.ui.screens.home.rememberMovieCollections
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Search across the account (route `search/{playlistId}`): the on-screen keyboard types the query; the live
 * channels, movies, series and collections whose titles hold it show in a row each. A channel plays, a movie
 * opens its details, a series its page, a collection its films; a long press (or Menu) adds a channel to the
 * favourites, a movie or series to My List, or takes it out. The keyboard's hide key moves to the results, the
 * search bar brings the keyboard back.
 */
@Composable
fun TVUnifiedSearchScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null when the id matches no stored playlist; then nothing loads and the pane falls through
    // to its hints.
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    val liveAll = remember { mutableStateOf<List<MediaCard>>(emptyList()) }
    val moviesAll = remember { mutableStateOf<List<MediaCard>>(emptyList()) }
    val seriesAll = remember { mutableStateOf<List<MediaCard>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    // Keyed on the playlist id, so the three lists reload only when the playlist changes; loading
    // turns false even with no playlist, so the pane never stays on Loading….
    LaunchedEffect(playlist?.id) {
        if (playlist != null) {
            // The loader receives the three list states to fill and is invoked within this
            // effect's coroutine, before loading is cleared.
            TVUnifiedSearchScreenTVUnifiedSearchScreenClosure1x1x1(ctx, playlist, liveAll, moviesAll, seriesAll).invoke(this)
        }
        loading = false
    }
    // Collections come from the home helper, not from the effect above, so the loading flag does
    // not wait for them.
    val collections = rememberMovieCollections(playlist)

    // Saveable, so the typed query survives recreation while the remembered lists are loaded again
    // by the effect.
    val query = rememberSaveable { mutableStateOf("") }
    // Each kind is filtered on its own with its own title selector, and each keeps its previous
    // hits until its new run finishes.
    val liveHits = rememberAsyncFilteredResult(liveAll.value, query.value, TVUnifiedSearchScreenTVUnifiedSearchScreenLiveHitsClosure2)
    val moviesHits = rememberAsyncFilteredResult(moviesAll.value, query.value, TVUnifiedSearchScreenTVUnifiedSearchScreenMoviesHitsClosure2)
    val seriesHits = rememberAsyncFilteredResult(seriesAll.value, query.value, TVUnifiedSearchScreenTVUnifiedSearchScreenSeriesHitsClosure2)
    val collHits = rememberAsyncFilteredResult(collections, query.value, TVUnifiedSearchScreenTVUnifiedSearchScreenCollectionsHitsClosure2)

    // keyFocus targets the keyboard, searchFocus the bar and the four first* requesters the first
    // card of each row, so focus can jump between parts composed in different functions.
    val keyFocus = remember { FocusRequester() }
    val searchFocus = remember { FocusRequester() }
    val firstLive = remember { FocusRequester() }
    val firstMovie = remember { FocusRequester() }
    val firstSeries = remember { FocusRequester() }
    val firstColl = remember { FocusRequester() }
    // Starts shown, matching the initial focus on the keys.
    var keyboardVisible by remember { mutableStateOf(true) }
    // The flag flips first and the focus request is launched in a coroutine, so it runs after the
    // state change instead of inside the same handler.
    val showKeyboardAndFocusKeys: () -> Unit = {
        keyboardVisible = true
        scope.launch { TVUnifiedSearchScreenTVUnifiedSearchScreenShowKeyboardAndFocusKeysClosure1x1x1(keyFocus).invoke(this) }
    }
    // The coroutine gets every first-card requester, the bar's requester and the four hit states;
    // which one takes focus is decided there.
    val hideKeyboardAndFocusResults: () -> Unit = {
        keyboardVisible = false
        scope.launch {
            TVUnifiedSearchScreenTVUnifiedSearchScreenHideKeyboardAndFocusResultsClosure1x1x1(
                firstLive, firstMovie, firstSeries, firstColl, searchFocus, liveHits, moviesHits, seriesHits, collHits,
            ).invoke(this)
        }
    }
    // Keyed on Unit, so it runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { focusOnceLaidOut(keyFocus) } // the keyboard shows at first
    // Routes by kind: live ids toggle in FavoritesStore, and movies and series toggle in
    // MyListStore under "movie" or "series". The Boolean each toggle returns picks the toast text;
    // for example, toggling a movie already listed gives "<title> removed from My List".
    val toggleFavorite: (Int, FavoritesStore.FavoriteType, String) -> Unit = { id, type, title ->
        val added = when (type) {
            FavoritesStore.FavoriteType.LIVE -> FavoritesStore.toggle(ctx, playlistId, id)
            FavoritesStore.FavoriteType.MOVIE -> MyListStore.toggle(ctx, playlistId, "movie", id)
            FavoritesStore.FavoriteType.SERIES -> MyListStore.toggle(ctx, playlistId, "series", id)
        }
        val list = if (type == FavoritesStore.FavoriteType.LIVE) "Favourites" else "My List"
        Toast.makeText(ctx, if (added) "$title added to $list" else "$title removed from $list", Toast.LENGTH_SHORT).show()
    }

    Column(Modifier.fillMaxSize().background(bgBlack).padding(horizontal = 48.dp, vertical = 20.dp)) {
        // Enter or a click on the bar reaches showKeyboardAndFocusKeys through the wrapper.
        SearchBar(query.value, Modifier.focusRequester(searchFocus), TVUnifiedSearchScreenTVUnifiedSearchScreenClosure4x5x1x1(showKeyboardAndFocusKeys))
        Spacer(Modifier.height(14.dp))
        // weight(1f) gives the results whatever height the bar and keyboard leave, so the pane
        // grows when the keyboard hides.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            SearchResultsPane(
                nav, playlistId, playlist, query.value, loading,
                liveHits.value, moviesHits.value, seriesHits.value, collHits.value,
                firstLive, firstMovie, firstSeries, firstColl, toggleFavorite,
            )
        }
        // Slides the keyboard vertically with a fade; the offsets come from the two closures.
        AnimatedVisibility(
            visible = keyboardVisible,
            enter = slideInVertically(initialOffsetY = TVUnifiedSearchScreenTVUnifiedSearchScreenClosure4x2) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = TVUnifiedSearchScreenTVUnifiedSearchScreenClosure4x3) + fadeOut(),
        ) {
            // onKey edits the shared query state, which restarts all four filters; onDone runs
            // hideKeyboardAndFocusResults.
            TVOnScreenKeyboard(
                onKey = TVUnifiedSearchScreenTVUnifiedSearchScreenClosure4x4x1x1x1(query),
                modifier = Modifier.padding(top = 12.dp),
                initialFocus = keyFocus,
                compact = true,
                onDone = TVUnifiedSearchScreenTVUnifiedSearchScreenClosure4x4x1x2x1(hideKeyboardAndFocusResults),
            )
        }
    }
}

/**
 * The items of [source] whose title ([titleOf]) holds [query] once both are normalised, or whose words begin with
 * the query's words; worked out off the main thread whenever the source or the query changes. Empty for a blank query.
 */
@Composable
internal fun <T> rememberAsyncFilteredResult(source: List<T>, query: String, titleOf: (T) -> String): MutableState<List<T>> {
    // Remembered without keys, so the same state object comes back on each recomposition and holds
    // the last list until a new one is assigned.
    val result = remember { mutableStateOf<List<T>>(emptyList()) }
    // A new source or query cancels the running filter. withContext then throws on return instead
    // of assigning, so a slower, older query cannot overwrite a newer result.
    LaunchedEffect(source, query) {
        // The query is normalised with TitleMatcher before the blank check, so the filter always
        // sees the same form.
        val q = TitleMatcher.normalize(query)
        // A blank query clears the result at once without switching dispatchers; otherwise the
        // scan runs on Dispatchers.Default, off the main thread.
        result.value = if (q.isBlank()) emptyList() else withContext(Dispatchers.Default) {
            // Gets the normalised query and its words split on single spaces; for example, a query
            // normalised to "star wars" gives ["star", "wars"].
            TVUnifiedSearchScreenRememberAsyncFilteredResultClosure1x1x1(source, titleOf, q, q.split(" ")).invoke(this)
        }
    }
    return result
}

/** The query as typed, behind a search icon; Enter or a click brings the keyboard back. */
@Composable
private fun SearchBar(query: String, modifier: Modifier, onClick: () -> Unit) {
    // Enter through EnterKeyHandler and a click both call the same onClick.
    Row(
        modifier
            .fillMaxWidth()
            .onKeyEvent(EnterKeyHandler(onClick))
            .tvFocusable(shape = RoundedCornerShape(24.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.Search, contentDescription = null, tint = cyan, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(12.dp))
        // An empty query shows the placeholder in the secondary colour; a long query stays on one
        // line with an ellipsis.
        Text(
            query.ifEmpty { "Search live TV, movies, series and collections" },
            color = if (query.isEmpty()) textSecondary else textPrimary,
            fontSize = 16.sp, fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis,
        )
    }
}

/** The results of [query], a row per kind that has some; a line instead while loading, before typing or with none. */
@Composable
private fun SearchResultsPane(
    nav: NavController,
    playlistId: String,
    playlist: Playlist?,
    query: String,
    loading: Boolean,
    liveHits: List<MediaCard>,
    moviesHits: List<MediaCard>,
    seriesHits: List<MediaCard>,
    collHits: List<MovieCollection>,
    firstLive: FocusRequester,
    firstMovie: FocusRequester,
    firstSeries: FocusRequester,
    firstColl: FocusRequester,
    toggleFavorite: (Int, FavoritesStore.FavoriteType, String) -> Unit,
) {
    // Scope for the series click handler, so work it launches belongs to this pane.
    val scope = rememberCoroutineScope()
    // One flag shared by every series card, read and set by their click handler through the two
    // lambdas passed to it.
    var resolvingSeriesNav by remember { mutableStateOf(false) }
    // Checked in order: loading beats an empty query, which beats no hits. For example, query
    // "xyz" with all four lists empty after loading gives "No results for “xyz”."
    val hint = when {
        loading -> "Loading…"
        query.isBlank() -> "Type a title to search live TV, movies, series and collections."
        liveHits.isEmpty() && moviesHits.isEmpty() && seriesHits.isEmpty() && collHits.isEmpty() -> "No results for “$query”."
        else -> null
    }
    // With a hint nothing else is composed, so no card and none of the first-card requesters is
    // attached.
    if (hint != null) {
        Text(hint, color = textSecondary, fontSize = 15.sp, fontFamily = inter, modifier = Modifier.padding(top = 8.dp))
        return
    }
    // Rows scroll vertically as a whole, and a kind with no hits gets no row.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        if (liveHits.isNotEmpty()) {
            // Keys join a kind prefix and the item's id, because LazyRow needs them unique within
            // the row.
            SearchResultRow("Live TV", liveHits, firstLive, { "l-${(it as MediaCard).streamId}" }) { item, focus ->
                val mc = item as MediaCard
                // Live channels use wide cards. The click closure receives the playlist, card,
                // controller and playlist id, and a long press toggles the channel in Favourites.
                ResultCard(mc.title, mc.posterUrl, wide = true, focus,
                    TVUnifiedSearchScreenSearchResultsPaneClosure2x1x1x1(playlist, mc, nav, playlistId),
                    TVUnifiedSearchScreenSearchResultsPaneClosure2x1x2x1(toggleFavorite, mc))
            }
        }
        if (moviesHits.isNotEmpty()) {
            SearchResultRow("Movies", moviesHits, firstMovie, { "m-${(it as MediaCard).streamId}" }) { item, focus ->
                val mc = item as MediaCard
                // Movies are poster cards, and a long press toggles the movie in My List.
                ResultCard(mc.title, mc.posterUrl, wide = false, focus,
                    TVUnifiedSearchScreenSearchResultsPaneClosure2x2x1x1(nav, playlistId, mc),
                    TVUnifiedSearchScreenSearchResultsPaneClosure2x2x2x1(toggleFavorite, mc))
            }
        }
        if (seriesHits.isNotEmpty()) {
            // Series are keyed by seriesId rather than streamId.
            SearchResultRow("Series", seriesHits, firstSeries, { "s-${(it as MediaCard).seriesId}" }) { item, focus ->
                val mc = item as MediaCard
                // The click closure gets the shared flag as a getter and setter plus the scope, so
                // its work runs on the pane's coroutine scope.
                ResultCard(mc.title, mc.posterUrl, wide = false, focus,
                    TVUnifiedSearchScreenSearchResultsPaneClosure2x3x1x1(
                        { resolvingSeriesNav }, playlist, { resolvingSeriesNav = it }, scope, nav, playlistId, mc,
                    ),
                    TVUnifiedSearchScreenSearchResultsPaneClosure2x3x2x1(toggleFavorite, mc))
            }
        }
        if (collHits.isNotEmpty()) {
            SearchResultRow("Collections", collHits, firstColl, { "c-${(it as MovieCollection).id}" }) { item, focus ->
                val coll = item as MovieCollection
                // Collections pass no long-press action, so neither Menu nor a long press does
                // anything on them.
                ResultCard(coll.displayName, coll.backdropUrl, wide = true, focus,
                    TVUnifiedSearchScreenSearchResultsPaneClosure2x4x1x1(nav, playlistId, coll), null)
            }
        }
    }
}

/** A kind's row of results under its name and count; the first card takes [firstItemFocus]. */
@Composable
private fun SearchResultRow(
    title: String,
    items: List<Any?>,
    firstItemFocus: FocusRequester,
    key: (Any?) -> Any,
    cardContent: @Composable (Any?, FocusRequester?) -> Unit,
) {
    Column {
        // Header such as "MOVIES · 12", with the row's hit count.
        Text("${title.uppercase()} · ${items.size}", color = cyan, fontSize = 12.sp, fontWeight = FontWeight.Black,
            fontFamily = inter, letterSpacing = 3.sp)
        Spacer(Modifier.height(8.dp))
        // End padding lets the last card scroll clear of the screen edge.
        LazyRow(contentPadding = PaddingValues(end = 48.dp), horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            // Items are typed Any?, so the key and content lambdas cast back to the kind. The item
            // closure gets the list and firstItemFocus so the first card receives its requester.
            items(
                items.size,
                key = TVUnifiedSearchScreenSearchResultRowInvokeInlinedItemsDefaultClosure1x2x1x2(key, items),
                contentType = TVUnifiedSearchScreenSearchResultRowInvokeInlinedItemsDefaultClosure1x2x1x3(
                    TVUnifiedSearchScreenSearchResultRowInvokeInlinedItemsDefaultClosure1x2x1x1, items,
                ),
            ) { TVUnifiedSearchScreenSearchResultRowInvokeInlinedItemsDefaultClosure1x2x1x4(items, cardContent, items, firstItemFocus)(this, it) }
        }
    }
}

/**
 * A result: its artwork (a 16:9 logo or backdrop when [wide], else a poster) over its title. Enter and a click
 * open it; a long press or Menu calls [onLongClick] when there is one.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ResultCard(title: String, imageUrl: String?, wide: Boolean, focus: FocusRequester?, onClick: () -> Unit, onLongClick: (() -> Unit)?) {
    // focusRequester is added only for a non-null requester.
    Column(
        (if (focus != null) Modifier.focusRequester(focus) else Modifier)
            .width(if (wide) 180.dp else 110.dp)
            .onPreviewKeyEvent { e ->
                if (onLongClick != null && e.type == KeyEventType.KeyUp && e.key == Key.Menu) { onLongClick(); true } else false
            }
            .onKeyEvent(EnterKeyHandler(onClick))
            .tvFocusable(shape = RoundedCornerShape(10.dp))
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(4.dp),
    ) {
        // A blank URL becomes a null model. Loading and error both show PosterFallback, so a
        // missing image looks the same as one still loading.
        SubcomposeAsyncImage(
            model = imageUrl?.takeIf { it.isNotBlank() },
            contentDescription = title,
            contentScale = if (wide) ContentScale.Fit else ContentScale.Crop,
            loading = { PosterFallback() },
            error = { PosterFallback() },
            modifier = Modifier.fillMaxWidth().height(if (wide) 100.dp else 160.dp).clip(RoundedCornerShape(8.dp)).background(surfaceElev),
        )
        Spacer(Modifier.height(6.dp))
        Text(title, color = textPrimary, fontSize = 12.sp, fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
