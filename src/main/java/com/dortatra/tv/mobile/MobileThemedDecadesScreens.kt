/*
 * Phone screens that list a decade's years and the library's movies from a themed list or a single
 * year. The decade screen shows its rows at once. It then matches each year off the main thread
 * and writes the result into a snapshot map keyed by year, so each row updates as its answer
 * arrives. The themed-list and year screens turn their matches into `MovieGridEntry` values and
 * pass them to `MobileMoviesGridScreen`. That screen keeps the tapped index as shared state, loads
 * TMDB details for the picked movie, and shows either an empty message or the grid. A tap on a
 * tile records the pick and then opens the player with a movie URL built from the playlist's
 * credentials.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.dortatra.tv.data.DecadeYearMatchCache
import com.dortatra.tv.data.HushDecadeYears
import com.dortatra.tv.data.HushThemedLists
import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.ThemePackLoader
import com.dortatra.tv.data.ThemedHeroMetaCache
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A library movie in a phone grid of a themed list or a year. */
internal data class MovieGridEntry(
    val streamId: Int,
    val title: String,
    val poster: String?,
    val year: Int?,
    val containerExtension: String?,
)

/** The years of a decade (route `decadeyears/{playlistId}/{startYear}`), each with how many of its movies the library holds. */
@Composable
fun MobileDecadeYearsScreen(nav: NavController, playlistId: String, startYear: Int) {
    val ctx = LocalContext.current
    /**
     * Looked up again only when `startYear` changes. A start year that matches no decade gives
     * null, which the branch below handles.
     */
    val decade = remember(startYear) { HushDecadeYears.decadeOf(startYear) }
    /**
     * The map starts empty, so the year rows draw before their counts arrive. It is keyed on
     * `startYear`, so a different decade starts from an empty map instead of showing the previous
     * one's counts.
     */
    val matchSnapshot = remember(startYear) { mutableStateMapOf<Int, List<*>>() }
    /**
     * Restarts on a new playlist or start year, which cancels any year loop still running for the
     * old keys.
     */
    LaunchedEffect(playlistId, startYear) {
        // Invoked with the effect's own scope before the year loop begins.
        MobileThemedDecadesScreensMobileDecadeYearsScreenClosure3x1x1(ctx, playlistId).invoke(this)
        // Years are matched one after another on the IO dispatcher because the call blocks. Each
        // result is stored as soon as it returns, which recomposes the rows that read it. A null
        // decade gives an empty loop.
        for (y in decade?.years.orEmpty()) matchSnapshot[y.year] = withContext(Dispatchers.IO) { DecadeYearMatchCache.matchYearBlocking(y.year) }
    }
    /**
     * An unknown decade gets only a back header titled "Decades" and no list.
     */
    if (decade == null) {
        Box(Modifier.fillMaxSize().background(bgBlack)) {
            MobileBackHeader(nav, "Decades", textSecondary)
        }
        return
    }
    LazyColumn(Modifier.fillMaxSize().background(bgBlack), contentPadding = PaddingValues(bottom = 24.dp)) {
        item(key = "header") { MobileThemedDecadesScreensMobileDecadeYearsScreenClosure4x1x1x1(nav, decade)(this) }
        item(key = "hero") { MobileThemedDecadesScreensMobileDecadeYearsScreenClosure4x1x1x2(decade)(this) }
        // Adds one item per year, after the fixed "header" and "hero" items. Each item receives
        // the whole years list, the match map and the playlist id.
        items(
            decade.years.size,
            key = { MobileThemedDecadesScreensMobileDecadeYearsScreenClosure4x1x1x3(decade.years[it]) },
        ) { i ->
            MobileThemedDecadesScreensMobileDecadeYearsScreenInvokeInlinedItemsDefaultClosure4x1x1x4(decade.years, nav, playlistId, matchSnapshot, decade)(this, i)
        }
    }
}

/** A themed list's movies that the library holds (route `themedetail/{playlistId}/{themeId}`). */
@Composable
fun MobileThemedDetailScreen(nav: NavController, playlistId: String, themeId: String) {
    val ctx = LocalContext.current
    // Keyed on `playlistId` only, so opening another theme in the same playlist does not run it
    // again.
    LaunchedEffect(playlistId) { MobileThemedDecadesScreensMobileThemedDetailScreenClosure3x1x1(ctx, playlistId).invoke(this) }
    // Read on every recomposition rather than remembered, so a theme that shows up in `derived`
    // later is picked up.
    val theme = ThemePackLoader.derived.firstOrNull { it.id == themeId }
    // Null means the theme has no match list yet. That differs from an empty list, and it is
    // passed on as `ready = found != null`.
    val found = HushThemedLists.matches[themeId]
    // Rebuilt only when the `found` list changes. Each movie's container extension comes from the
    // best library hit for its reference title and year, and is null when there is no hit.
    val entries = remember(found) {
        found.orEmpty().map { m ->
            MovieGridEntry(m.streamId, m.title, m.poster, m.year, LibraryIndex.findBest(m.ref.title, "movie", m.ref.year)?.containerExtension)
        }
    }
    // An unknown theme id gets a back header titled "Themes" and nothing else.
    if (theme == null) {
        Box(Modifier.fillMaxSize().background(bgBlack)) {
            MobileBackHeader(nav, "Themes", textSecondary)
        }
        return
    }
    MobileMoviesGridScreen(nav, playlistId, theme.section.displayName.uppercase(), theme.title, theme.accent, theme.heroBackdropUrl, entries, found != null)
}

/** The library's movies of a year (route `yearmovies/{playlistId}/{year}`), in the order of the year's list. */
@Composable
fun MobileYearMoviesScreen(nav: NavController, playlistId: String, year: Int) {
    val ctx = LocalContext.current
    // Picks the decade whose ten years contain `year`. For example, 1987 falls in 1980..1989 when
    // a decade starts at 1980. The result is null if none does.
    val decade = remember(year) { HushDecadeYears.all.firstOrNull { year in it.startYear..it.startYear + 9 } }
    // Both values reset when the year changes, so the previous year's grid is never shown under
    // the new title.
    var entries by remember(year) { mutableStateOf<List<MovieGridEntry>>(emptyList()) }
    var ready by remember(year) { mutableStateOf(false) }
    LaunchedEffect(playlistId, year) {
        MobileThemedDecadesScreensMobileYearMoviesScreenClosure3x1x1(ctx, playlistId).invoke(this)
        // The year's movies are resolved on the IO dispatcher, off the main thread.
        val resolved = withContext(Dispatchers.IO) { MobileThemedDecadesScreensMobileYearMoviesScreenResolvedClosure4x1x1(year).invoke(this) }
        entries = resolved.map { MovieGridEntry(it.streamId, it.title, it.poster, it.year, it.containerExtension) }
        // Set only after `entries`, so the empty message cannot flash before the list is resolved.
        ready = true
    }
    MobileMoviesGridScreen(
        nav, playlistId,
        eyebrow = decade?.let { "${it.label} · ${it.title}".uppercase() }.orEmpty(),
        title = year.toString(),
        accent = decade?.accent ?: textSecondary,
        fallbackBackdrop = HushDecadeYears.year(year)?.backdropUrl ?: decade?.heroBackdropUrl,
        matches = entries,
        ready = ready,
    )
}

/**
 * A list of movies under a back header and the hero of the picked movie (the first until one is tapped), with its
 * TMDB details when TMDB has them; a tap picks a movie and plays it.
 */
@Composable
internal fun MobileMoviesGridScreen(
    nav: NavController,
    playlistId: String,
    eyebrow: String,
    title: String,
    accent: Color,
    fallbackBackdrop: String?,
    matches: List<MovieGridEntry>,
    ready: Boolean,
) {
    val ctx = LocalContext.current
    // Looked up once per playlist id. A null result hides the grid, because every tile needs the
    // account's credentials to build its URL.
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    // Null means nothing has been tapped yet, in which case the first movie is treated as picked.
    val focusedIdx = remember { mutableStateOf<Int?>(null) }
    // `getOrNull` turns an empty list, or an index past the end after the list shrinks, into null
    // instead of throwing.
    val focused = matches.getOrNull(focusedIdx.value ?: 0)
    // Not reset on a new pick, so the previous movie's details stay up until the new load returns.
    val heroMeta = remember { mutableStateOf<ThemedHeroMetaCache.Meta?>(null) }
    // Reloads whenever the picked entry changes by data-class equality. A null pick clears the
    // details.
    LaunchedEffect(focused) { heroMeta.value = focused?.let { ThemedHeroMetaCache.load(it.title, it.year) } }
    LazyColumn(Modifier.fillMaxSize().background(bgBlack), contentPadding = PaddingValues(bottom = 24.dp)) {
        item(key = "header") { MobileThemedDecadesScreensMobileMoviesGridScreenClosure2x1x1x1(nav, title, accent)(this) }
        item(key = "hero") {
            MobileThemedDecadesScreensMobileMoviesGridScreenClosure2x1x1x2(eyebrow, title, accent, fallbackBackdrop, focused, matches, ready, heroMeta)(this)
        }
        // Shown only once the caller reports it is ready, so a list that is still loading does not
        // read as empty.
        if (ready && matches.isEmpty()) {
            item(key = "empty") {
                Text("None of these movies is in your library.", color = textSecondary, fontSize = 14.sp, modifier = Modifier.padding(20.dp))
            }
        }
        // The grid needs both a playlist and at least one movie.
        if (playlist != null && matches.isNotEmpty()) {
            item(key = "grid") {
                MobileThemedDecadesScreensMobileMoviesGridScreenClosure2x1x1x4(matches, accent, playlist, nav, playlistId, focusedIdx)(this)
            }
        }
    }
}

/** The grid's movies: a tap picks one and opens it in the player. */
internal class MobileThemedDecadesScreensMobileMoviesGridScreenClosure2x1x1x4x1x1(
    private val matches: List<MovieGridEntry>,
    private val accent: Color,
    private val playlist: Playlist,
    private val nav: NavController,
    private val playlistId: String,
    private val focusedIdx: MutableState<Int?>,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // Keys are stream ids, which must be unique within `matches` because lazy grids reject
        // duplicate keys.
        scope.items(matches.size, key = { matches[it].streamId }) { i ->
            val e = matches[i]
            // Only the tile whose index equals the stored pick gets the accent border.
            MovieGridTile(e, accent, focusedIdx.value == i) {
                // The pick is stored before navigating, so the hero shows this movie when the user
                // comes back.
                focusedIdx.value = i
                // The URL is built from the playlist's host, username and password plus the stream
                // id and container extension. The extension can be null when no library match was
                // found.
                val url = XtreamApi.movieUrl(playlist.host, playlist.username, playlist.password, e.streamId, e.containerExtension)
                nav.navigate(mobilePlayerRoute(playlistId, url, e.title, false, contentId = e.streamId, contentType = "movie", poster = e.poster))
            }
        }
    }
}

/**
 * One grid cell: a 140 dp poster box with a 2 dp border that is transparent unless picked, so
 * picking never shifts the layout. Below it sit the title, cut to two lines with an ellipsis, and
 * the year only when it is known.
 */
@Composable
private fun MovieGridTile(entry: MovieGridEntry, accent: Color, picked: Boolean, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Box(
            Modifier.fillMaxWidth().height(140.dp).clip(RoundedCornerShape(10.dp)).background(surfaceElev)
                .border(2.dp, if (picked) accent else Color.Transparent, RoundedCornerShape(10.dp)),
        ) {
            // Without a poster, the box stays a plain `surfaceElev` rectangle.
            entry.poster?.let { AsyncImage(model = it, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize()) }
        }
        Spacer(Modifier.height(4.dp))
        Text(entry.title, color = textPrimary, fontSize = 12.sp, fontFamily = inter, maxLines = 2, overflow = TextOverflow.Ellipsis)
        entry.year?.let { Text(it.toString(), color = textSecondary, fontSize = 11.sp) }
    }
}

/** A back arrow in the accent and the screen's title. */
@Composable
internal fun MobileBackHeader(nav: NavController, title: String, accent: Color) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // Leaves by popping the back stack rather than navigating to a fixed route.
        IconButton(onClick = { nav.popBackStack() }) {
            Icon(Icons.Filled.ArrowBack, contentDescription = "Back", tint = accent)
        }
        // Long titles are held to one line and ellipsised, so the arrow keeps its place.
        Text(title, color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
