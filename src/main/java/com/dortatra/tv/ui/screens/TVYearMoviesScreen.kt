/*
 * Shows one year's movies from the library. The decade holding the year is found in
 * HushDecadeYears.all, the year's matches are resolved on the IO dispatcher, and the result fills
 * a six-column grid under a hero. The match list, ready flag and focused index are keyed on the
 * year, so switching years starts clean. The grid's item closure receives the focused-index state
 * that the hero reads to name the focused movie. The first tile takes focus once matches arrive.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.dortatra.tv.data.DecadeYearMatchCache
import com.dortatra.tv.data.HushDecade
import com.dortatra.tv.data.HushDecadeYears
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The library's movies of a year (route `yearmovies/{playlistId}/{year}`), in the order of the year's list, under
 * the year's backdrop and the focused movie; a movie opens its details.
 */
@Composable
fun TVYearMoviesScreen(nav: NavController, playlistId: String, year: Int) {
    val ctx = LocalContext.current
    // Takes the first decade whose ten-year span holds the year; for example, 1994 falls in one
    // starting at 1990 (1990..1999). No decade means the screen shows only the no-movies message.
    val decade = remember(year) { HushDecadeYears.all.firstOrNull { year in it.startYear..it.startYear + 9 } }
    val matchesState = remember(year) { mutableStateOf<List<DecadeYearMatchCache.YearMatch>>(emptyList()) }
    // Stays false until resolution finishes, so the count line can tell searching apart from an
    // empty result.
    var ready by remember(year) { mutableStateOf(false) }
    val focusedIndexState = remember(year) { mutableStateOf(0) }
    // Not keyed on the year, so the same requester is reused across years.
    val firstFocus = remember { FocusRequester() }
    // Reruns for a new playlist or year. The first closure is invoked before the matches are
    // looked up; then the list, the ready flag and the focus are set, in that order.
    LaunchedEffect(playlistId, year) {
        TVYearMoviesScreenTVYearMoviesScreenClosure3x1x1(ctx, playlistId).invoke(this)
        // Only the lookup runs on Dispatchers.IO; its result is written back on the effect's own
        // context.
        val resolved = withContext(Dispatchers.IO) { TVYearMoviesScreenTVYearMoviesScreenResolvedClosure4x1x1(year).invoke(this) }
        matchesState.value = resolved
        ready = true
        // Focus is requested only when there is a first tile to take it.
        if (resolved.isNotEmpty()) focusOnceLaidOut(firstFocus)
    }

    Box(Modifier.fillMaxSize().background(bgBlack)) {
        // Without a decade, the hero and grid are skipped entirely.
        if (decade == null) {
            Text("No movies for this year.", color = textSecondary, fontSize = 14.sp, fontFamily = inter, modifier = Modifier.align(Alignment.Center))
            return@Box
        }
        val matches = matchesState.value
        Column(Modifier.fillMaxSize()) {
            YearDetailHero(decade, year, matches, focusedIndexState.value)
            Text(
                when {
                    !ready -> "Looking for $year in your library…"
                    matches.isEmpty() -> "No movies of $year in your library."
                    else -> "${matches.size} movies of $year in your library"
                },
                color = textSecondary, fontSize = 13.sp, fontFamily = inter,
                modifier = Modifier.padding(start = 48.dp, top = 8.dp, bottom = 8.dp),
            )
            // Six fixed columns, whatever the screen width.
            LazyVerticalGrid(
                columns = GridCells.Fixed(6),
                contentPadding = PaddingValues(start = 48.dp, end = 48.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // Keys come from each match. The item closure gets the focused-index and
                // match-list states along with the focus requester and navigation values.
                items(matches.size, key = { TVYearMoviesScreenTVYearMoviesScreenClosure7x1x3x1x1(matches[it]) }) { i ->
                    TVYearMoviesScreenTVYearMoviesScreenInvokeInlinedItemsDefaultClosure7x1x3x1x5(
                        matches, decade, firstFocus, focusedIndexState, nav, playlistId, matchesState,
                    )(this, i)
                }
            }
        }
    }
}

/** The year's backdrop (the decade's without one) under the decade, the year, and the focused movie. */
@Composable
private fun YearDetailHero(decade: HushDecade, year: Int, matches: List<DecadeYearMatchCache.YearMatch>, focusedIndex: Int) {
    // The year's own backdrop comes first, then the decade's hero backdrop, else an empty string.
    val backdrop = HushDecadeYears.year(year)?.backdropUrl ?: decade.heroBackdropUrl.orEmpty()
    Box(Modifier.fillMaxWidth().height(200.dp)) {
        // Keyed on the URL, so a new backdrop animates in with the closure's transition instead of
        // swapping.
        AnimatedContent(
            targetState = backdrop,
            transitionSpec = { TVYearMoviesScreenYearDetailHeroClosure1x1(this) },
            label = "year-backdrop",
        ) { url -> AsyncImage(model = url, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize()) }
        // The gradient darkens the image towards bgBlack at the bottom, so the text over it blends
        // into the page.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0f to Color(0x6605080F), 1f to bgBlack)))
        Column(Modifier.align(Alignment.BottomStart).padding(start = 48.dp, end = 48.dp)) {
            // Decade label and title joined by a dot and uppercased, in the decade's accent
            // colour.
            Text("${decade.label} · ${decade.title}".uppercase(), color = decade.accent, fontSize = 11.sp, fontWeight = FontWeight.Black, fontFamily = inter, letterSpacing = 3.sp)
            Text(year.toString(), color = textPrimary, fontSize = 40.sp, fontWeight = FontWeight.Black, fontFamily = inter)
            // getOrNull gives null for an index with no match instead of throwing, for example
            // index 0 before any match arrives; the title is paired with null as the line's second
            // value.
            AnimatedContent(
                targetState = focusedIndex,
                transitionSpec = { TVYearMoviesScreenYearDetailHeroClosure1x3x2(this) },
                label = "year-focused",
            ) { i -> FocusedLine(matches.getOrNull(i)?.let { it.title to null }, i, matches.size) }
        }
    }
}

/**
 * Adapts a year match to MatchPosterTile by passing its title, poster and year with the caller's
 * accent, modifier and handlers.
 */
@Composable
internal fun YearPosterTile(match: DecadeYearMatchCache.YearMatch, accent: Color, modifier: Modifier, onFocus: () -> Unit, onClick: () -> Unit) =
    MatchPosterTile(match.title, match.poster, match.year, accent, modifier, onFocus, onClick)
