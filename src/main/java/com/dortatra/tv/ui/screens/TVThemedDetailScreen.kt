/*
 * Shows one themed list's library matches in a six-column grid. The list comes from
 * ThemePackLoader.derived by id, and the matches come from HushThemedLists.matches. A triple saved
 * in ThemedScrollMemory holds the first visible item, its scroll offset and the focused index, and
 * it seeds the grid state and focusedIndex on entry. A disposable effect receives the theme id,
 * grid state and focused index so they can be kept for the way back. focusedIndex also drives the
 * hero's line for the focused movie, and the tiles update it as focus moves.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import com.dortatra.tv.data.HushThemedLists
import com.dortatra.tv.data.ThemePackLoader
import com.dortatra.tv.data.ThemedLibraryMatch
import com.dortatra.tv.data.ThemedList
import com.dortatra.tv.data.ThemedScrollMemory
import com.dortatra.tv.ui.screens.home.EnterKeyHandler
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable

/**
 * A themed list's movies that the library holds (route `themedetail/{playlistId}/{themeId}`), in the list's order;
 * a movie opens its details. Leaving keeps the grid's scroll and focus for the way back ([ThemedScrollMemory]).
 */
@Composable
fun TVThemedDetailScreen(nav: NavController, playlistId: String, themeId: String) {
    val ctx = LocalContext.current
    LaunchedEffect(playlistId) { TVThemedDetailScreenTVThemedDetailScreenClosure3x1x1(ctx, playlistId).invoke(this) }
    val theme = ThemePackLoader.derived.firstOrNull { it.id == themeId }
    // Null means the list has not been looked up yet; an empty list means it was and nothing
    // matched. The message below tells these apart.
    val found = HushThemedLists.matches[themeId]
    val matches = found.orEmpty()
    // Read once per theme id: first is the first visible item index, second its scroll offset,
    // third the focused tile index.
    val saved = remember(themeId) { ThemedScrollMemory.get(themeId) }
    val gridState = rememberLazyGridState(saved?.first ?: 0, saved?.second ?: 0)
    val focusedIndex = remember { mutableStateOf(saved?.third ?: 0) }
    val firstFocus = remember { FocusRequester() }
    val restoreFocusReq = remember { FocusRequester() }
    // Keyed on themeId, so the state is handed over when the screen leaves or the theme changes.
    DisposableEffect(themeId) { TVThemedDetailScreenTVThemedDetailScreenInvokeInlinedOnDisposeClosure6x1x1(themeId, gridState, focusedIndex) }
    LaunchedEffect(matches.isNotEmpty()) {
        // Restores focus only for a saved index from 1 to size minus 1; index 0, or one past the
        // end because the list shrank, uses firstFocus. For example, a saved index of 7 with 5
        // matches falls back to the first tile.
        if (matches.isNotEmpty()) focusOnceLaidOut(if (saved != null && saved.third in 1 until matches.size) restoreFocusReq else firstFocus)
    }

    Box(Modifier.fillMaxSize().background(bgBlack)) {
        // The theme is missing until the pack has loaded; the early return skips the hero and
        // grid.
        if (theme == null) {
            Text("Loading…", color = textSecondary, fontSize = 14.sp, fontFamily = inter, modifier = Modifier.align(Alignment.Center))
            return@Box
        }
        Column(Modifier.fillMaxSize()) {
            ThemedDetailHero(theme, matches, focusedIndex.value)
            Text(
                when {
                    found == null -> "Looking for these movies in your library…"
                    matches.isEmpty() -> "None of these ${theme.movies.size} movies is in your library."
                    else -> "${matches.size} of ${theme.movies.size} in your library"
                },
                color = textSecondary, fontSize = 13.sp, fontFamily = inter,
                modifier = Modifier.padding(start = 48.dp, top = 8.dp, bottom = 8.dp),
            )
            LazyVerticalGrid(
                columns = GridCells.Fixed(6),
                state = gridState,
                contentPadding = PaddingValues(start = 48.dp, end = 48.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // The tile content receives both restore requesters, the saved triple, the focused
                // index and the grid state, so it can attach the right focus target and update
                // focus and scroll.
                items(matches.size, key = { TVThemedDetailScreenTVThemedDetailScreenClosure7x1x3x1x1(matches[it]) }) { i ->
                    TVThemedDetailScreenTVThemedDetailScreenInvokeInlinedItemsDefaultClosure7x1x3x1x5(
                        matches, matches, saved, firstFocus, restoreFocusReq, theme, focusedIndex, themeId, gridState, nav, playlistId,
                    )(this, i)
                }
            }
        }
    }
}

/** The list's backdrop under its section, glyph, name and line, then the focused movie. */
@Composable
private fun ThemedDetailHero(theme: ThemedList, matches: List<ThemedLibraryMatch>, focusedIndex: Int) {
    Box(Modifier.fillMaxWidth().height(210.dp)) {
        AnimatedContent(
            targetState = theme.heroBackdropUrl,
            transitionSpec = { TVThemedDetailScreenThemedDetailHeroClosure1x1(this) },
            label = "themed-detail-backdrop",
        ) { url -> AsyncImage(model = url, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize()) }
        // Darkens the backdrop from translucent at the top to solid black at the bottom, so the
        // text stays readable and the hero blends into the grid.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0f to Color(0x6605080F), 1f to bgBlack)))
        Column(Modifier.align(Alignment.BottomStart).padding(start = 48.dp, end = 48.dp)) {
            Text(theme.section.displayName.uppercase(), color = theme.accent, fontSize = 11.sp, fontWeight = FontWeight.Black, fontFamily = inter, letterSpacing = 3.sp)
            Text("${theme.glyph} ${theme.title}", color = textPrimary, fontSize = 34.sp, fontWeight = FontWeight.Black, fontFamily = inter, maxLines = 1)
            Text(theme.subtitle, color = Color(0xFFE2E8F0), fontSize = 13.sp, fontFamily = inter, maxLines = 1)
            // Animates each time the focused index changes; an index with no match draws nothing.
            AnimatedContent(
                targetState = focusedIndex,
                transitionSpec = { TVThemedDetailScreenThemedDetailHeroClosure1x3x2(this) },
                label = "themed-detail-focused",
            ) { i -> FocusedLine(matches.getOrNull(i)?.let { it.title to it.year }, i, matches.size) }
        }
    }
}

/** "3 / 12 · Title · 1995" for the focused movie of a grid of [count]; nothing without one. */
@Composable
internal fun FocusedLine(titleAndYear: Pair<String, Int?>?, index: Int, count: Int) {
    // Draws nothing when there is no focused movie, as with an empty list.
    val (title, year) = titleAndYear ?: return
    Text(
        (listOf("${index + 1} / $count", title) + listOfNotNull(year?.toString())).joinToString(" · "),
        color = textSecondary, fontSize = 13.sp, fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis,
    )
}

@Composable
internal fun ThemedPosterTile(item: ThemedLibraryMatch, accent: Color, tileMod: Modifier, onFocus: () -> Unit, onClick: () -> Unit) =
    MatchPosterTile(item.title, item.poster, item.year, accent, tileMod, onFocus, onClick)

/** A library movie found for a list or a year: its poster over an accent bar, its name and year; Enter or a click opens it. */
@Composable
internal fun MatchPosterTile(title: String, poster: String?, year: Int?, accent: Color, modifier: Modifier, onFocus: () -> Unit, onClick: () -> Unit) {
    // onFocus reports focus gains; Enter, through the key handler, and a click both call onClick.
    Column(
        modifier
            .onFocusChanged { if (it.isFocused) onFocus() }
            .onKeyEvent(EnterKeyHandler(onClick))
            .tvFocusable(scaleOnFocus = 1.05f, shape = RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(5.dp),
    ) {
        // The fixed-height slot keeps rows aligned; the fallback shows while loading and on error.
        Box(Modifier.fillMaxWidth().height(170.dp).clip(RoundedCornerShape(8.dp)).background(surfaceElev)) {
            SubcomposeAsyncImage(
                model = poster,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                loading = { PosterFallback() },
                error = { PosterFallback() },
                modifier = Modifier.fillMaxSize(),
            )
        }
        Spacer(Modifier.height(4.dp))
        Box(Modifier.width(28.dp).height(3.dp).background(accent, RoundedCornerShape(2.dp)))
        Spacer(Modifier.height(4.dp))
        Text(title, color = textPrimary, fontSize = 12.sp, fontFamily = inter, maxLines = 2, overflow = TextOverflow.Ellipsis)
        // The year line is left out when the year is unknown.
        year?.let { Text(it.toString(), color = textSecondary, fontSize = 11.sp, fontFamily = inter) }
    }
}
