/*
 * Shows the years of one decade as tiles over the decade's backdrop and fills in, year by year,
 * how many of each year's movies the library matches. HushDecadeYears.decadeOf supplies the
 * decade; a launched effect first runs a closure with the context and playlist id, then counts
 * matches per year on the IO dispatcher into a state map that the tiles read. Tiles show no count
 * line until their year's entry lands, and clicking a tile navigates to that year's movie list.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.dortatra.tv.data.DecadeYearMatchCache
import com.dortatra.tv.data.HushDecadeYears
import com.dortatra.tv.data.HushYear
import com.dortatra.tv.ui.screens.home.EnterKeyHandler
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The years of a decade (route `decadeyears/{playlistId}/{startYear}`) over its backdrop, each with how many of
 * its movies the library holds; a year opens its movies.
 */
@Composable
fun TVDecadeYearsScreen(nav: NavController, playlistId: String, startYear: Int) {
    val ctx = LocalContext.current
    // A null decade is a valid result here and leads to the message-only layout below.
    val decade = remember(startYear) { HushDecadeYears.decadeOf(startYear) }
    // Keyed on startYear so another decade starts with an empty map; being a state map, each
    // stored count recomposes the tiles that read it.
    val counts = remember(startYear) { mutableStateMapOf<Int, Int>() }
    // Restarts when the playlist or decade changes; the closure runs to the end before any year is
    // counted.
    LaunchedEffect(playlistId, startYear) {
        TVDecadeYearsScreenTVDecadeYearsScreenClosure3x1x1(ctx, playlistId).invoke(this)
        // Years are counted one after another, so counts appear in year order; matchYearBlocking
        // blocks, so it runs on IO and only the size of its result is stored, and years not yet
        // reached when the effect is cancelled keep no count.
        for (y in decade?.years.orEmpty()) counts[y.year] = withContext(Dispatchers.IO) { DecadeYearMatchCache.matchYearBlocking(y.year).size }
    }
    val firstFocus = remember { FocusRequester() }
    // Keyed on the decade so focus is requested only when there is a grid to focus.
    LaunchedEffect(decade) { if (decade != null) focusOnceLaidOut(firstFocus) }

    Box(Modifier.fillMaxSize().background(bgBlack)) {
        if (decade == null) {
            Text("No movies for this decade.", color = textSecondary, fontSize = 14.sp, fontFamily = inter, modifier = Modifier.align(Alignment.Center))
            // Returning from the Box leaves only the message on screen, with no backdrop or grid.
            return@Box
        }
        decade.heroBackdropUrl?.let { AsyncImage(model = it, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize()) }
        // The gradient darkens the backdrop from top to bottom and ends in bgBlack, so the grid
        // sits on a solid background.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0f to Color(0x8005080F), 0.5f to Color(0xE605080F), 1f to bgBlack)))
        Column(Modifier.fillMaxSize().padding(start = 48.dp, end = 48.dp, top = 32.dp)) {
            Text(decade.title.uppercase(), color = decade.accent, fontSize = 12.sp, fontWeight = FontWeight.Black, fontFamily = inter, letterSpacing = 3.sp)
            Text(decade.label, color = textPrimary, fontSize = 44.sp, fontWeight = FontWeight.Black, fontFamily = inter)
            Text(decade.subtitle, color = Color(0xFFE2E8F0), fontSize = 14.sp, fontFamily = inter)
            Spacer(Modifier.height(24.dp))
            LazyVerticalGrid(
                columns = GridCells.Fixed(5),
                contentPadding = PaddingValues(bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // Items are keyed by year so tiles keep their identity as counts arrive; only
                // index 0 gets the focus requester.
                items(decade.years.size, key = { decade.years[it].year }) { i ->
                    val y = decade.years[i]
                    YearTile(y, counts[y.year], decade.accent, if (i == 0) Modifier.focusRequester(firstFocus) else Modifier) {
                        // The year's route reuses this screen's playlist id.
                        nav.navigate("yearmovies/$playlistId/${y.year}")
                    }
                }
            }
        }
    }
}

/** A year: its backdrop under the year and, once known, how many of its movies the library holds. */
@Composable
private fun YearTile(year: HushYear, count: Int?, accent: Color, modifier: Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first so a focus requester passed in attaches to this tile; the
    // tile scales to 1.05 when focused.
    Box(
        modifier
            .height(110.dp)
            .onKeyEvent(EnterKeyHandler(onClick))
            .tvFocusable(scaleOnFocus = 1.05f, shape = RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .clip(RoundedCornerShape(10.dp))
            .background(accent.copy(alpha = 0.25f)),
    ) {
        year.backdropUrl?.let { AsyncImage(model = it, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize()) }
        Box(Modifier.fillMaxSize().background(Color(0x8805080F)))
        Column(Modifier.align(Alignment.BottomStart).padding(12.dp)) {
            Text(year.year.toString(), color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Black, fontFamily = inter)
            // A null count shows no line; 0 reads "None in your library" in the secondary colour,
            // and 3 reads "3 in your library" in the accent colour.
            if (count != null) {
                Text(
                    if (count > 0) "$count in your library" else "None in your library",
                    color = if (count > 0) accent else textSecondary, fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = inter,
                )
            }
        }
    }
}
