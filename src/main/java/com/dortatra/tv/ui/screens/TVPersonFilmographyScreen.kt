/*
 * Shows a TMDB person's credits in a fixed six-column grid and marks the ones the current playlist
 * holds. One effect first publishes the credits, sorted and unmatched, and clears loading so cards
 * appear at once. If a library check for the playlist then succeeds, it rebuilds the list with
 * each credit looked up by title, kind and year. Clicking a card navigates to the matched series
 * or movie-detail route, or shows a toast when there is no match. parseCreditYear supplies the
 * year both for that lookup and for each card's caption.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.SubcomposeAsyncImage
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.ui.screens.home.EnterKeyHandler
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable

/**
 * A person's movies and series on TMDB (route `person/{playlistId}/{personId}/{name}`), newest first; the ones the
 * provider has are marked "In your library" and open their details or series page.
 */
@Composable
fun TVPersonFilmographyScreen(nav: NavController, playlistId: String, personId: Int, name: String) {
    val ctx = LocalContext.current
    // Null when no playlist matches, which skips the library marking entirely.
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    var hits by remember { mutableStateOf<List<PersonHit>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    // Keyed on personId only, so both passes run again when another person is opened.
    LaunchedEffect(personId) {
        val raw = TVPersonFilmographyScreenTVPersonFilmographyScreenRawClosure2x1x1(personId).invoke(this)
            .sortedWith(TVPersonFilmographyScreenTVPersonFilmographyScreenInvokeSuspendInlinedSortedByDescendingClosure2x1x1())
        // First pass: no card has a library entry and the flag is false, so posters show before
        // any library work runs.
        hits = raw.map { PersonHit(it, null, false) }
        loading = false
        // Then marks what the library holds.
        val primed = playlist != null &&
            runCatching { TVPersonFilmographyScreenTVPersonFilmographyScreenClosure1x1x1(ctx, playlist).invoke(this) }.getOrDefault(false)
        // When the check fails, the unmarked list stays and every click shows the toast.
        if (!primed) return@LaunchedEffect
        // Second pass: a credit with media_type "tv" is looked up as a series, anything else as a
        // movie. The lookup uses the title or, if that is null, the name, together with the parsed
        // year.
        hits = raw.map { c ->
            val libKind = if (c.media_type == "tv") "series" else "movie"
            val lib = TVPersonFilmographyScreenTVPersonFilmographyScreenLibHitClosure3x1x1(c.title ?: c.name, libKind, parseCreditYear(c)).invoke(this)
            PersonHit(c, lib, true)
        }
    }

    val firstFocus = remember { FocusRequester() }
    // Keyed on whether the list is non-empty, so focus moves once when the first pass fills it.
    // The second pass replaces a list that is already non-empty and does not refocus.
    LaunchedEffect(hits.isNotEmpty()) { if (hits.isNotEmpty()) focusOnceLaidOut(firstFocus) }
    // The routes match the detail screens: series by seriesId, movies by streamId, each with the
    // encoded library title.
    val onClick: (PersonHit) -> Unit = { ph ->
        val e = ph.libraryEntry
        when {
            e == null -> Toast.makeText(ctx, "Not in your library", Toast.LENGTH_SHORT).show()
            e.kind == "series" -> nav.navigate("series/$playlistId/${e.seriesId}/${Uri.encode(e.title)}")
            else -> nav.navigate("moviedetail/$playlistId/${e.streamId}/${Uri.encode(e.title)}")
        }
    }

    Column(Modifier.fillMaxSize().background(bgBlack).padding(horizontal = 48.dp, vertical = 28.dp)) {
        Text("FILMOGRAPHY", color = cyan, fontSize = 12.sp, fontWeight = FontWeight.Black, fontFamily = inter, letterSpacing = 3.sp)
        Text(name, color = textPrimary, fontSize = 30.sp, fontWeight = FontWeight.Black, fontFamily = inter)
        // Counts only credits the second pass matched, so it reads 0 until that pass finishes or
        // when it is skipped.
        val inLibrary = hits.count { it.libraryEntry != null }
        Text(
            when {
                // Loading takes precedence, so an empty list reads as "No movies or series found."
                // only after the first pass.
                loading -> "Loading…"
                hits.isEmpty() -> "No movies or series found."
                else -> "${hits.size} titles · $inLibrary in your library"
            },
            color = textSecondary, fontSize = 13.sp, fontFamily = inter,
        )
        Spacer(Modifier.height(16.dp))
        DeterministicGrid(hits, columns = 6, firstFocus = firstFocus, onClick = onClick)
    }
}

/** The credit's year: its release or first-air date's. */
internal fun parseCreditYear(c: TmdbService.PersonCredit): Int? =
    (c.release_date?.takeIf { it.isNotBlank() } ?: c.first_air_date)?.take(4)?.toIntOrNull()

/** The cards in rows of [columns], so that D-pad moves always land on the card above or below. */
@Composable
private fun DeterministicGrid(hits: List<PersonHit>, columns: Int, firstFocus: FocusRequester, onClick: (PersonHit) -> Unit) {
    // Splits the cards into fixed rows, for example 14 credits in 6 columns become rows of 6, 6
    // and 2, so each card keeps its column from row to row.
    val rows = hits.chunked(columns)
    LazyColumn(contentPadding = PaddingValues(bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        items(rows.size) { r ->
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                // Only the first card of the first row carries the requester that receives the
                // initial focus.
                rows[r].forEachIndexed { i, ph ->
                    CreditCard(ph, if (r == 0 && i == 0) Modifier.focusRequester(firstFocus) else Modifier,
                        TVPersonFilmographyScreenDeterministicGridClosure1x1x1x1x1x1(onClick, ph))
                }
            }
        }
    }
}

@Composable
private fun CreditCard(ph: PersonHit, modifier: Modifier, onClick: () -> Unit) {
    // The card holds a focusable column 124 dp wide, a 174 dp poster box and two caption lines.
    // Enter and click both call onClick.
    val c = ph.credit
    Column(
        modifier
            .width(124.dp)
            .onKeyEvent(EnterKeyHandler(onClick))
            .tvFocusable(shape = RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(4.dp),
    ) {
        // The box gives the poster a fixed size and colour, so the loading and error fallbacks
        // fill the same frame.
        Box(Modifier.fillMaxWidth().height(174.dp).clip(RoundedCornerShape(8.dp)).background(surfaceElev)) {
            SubcomposeAsyncImage(
                model = TmdbService.img(c.poster_path, "w342"),
                contentDescription = c.title ?: c.name,
                contentScale = ContentScale.Crop,
                loading = { PosterFallback() },
                error = { PosterFallback() },
                modifier = Modifier.fillMaxSize(),
            )
            // The badge appears only for credits that were matched to a library entry.
            if (ph.libraryEntry != null) {
                Text(
                    "In your library", color = bgBlack, fontSize = 10.sp, fontWeight = FontWeight.Bold, fontFamily = inter,
                    modifier = Modifier.align(Alignment.BottomStart).padding(6.dp).background(cyan, RoundedCornerShape(4.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        // Movie credits carry a title and series credits a name; if both are missing, the line is
        // empty.
        Text(c.title ?: c.name.orEmpty(), color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = inter,
            maxLines = 1, overflow = TextOverflow.Ellipsis)
        // Joins the year and the character, dropping whichever is missing. For example, 2019 and
        // "Self" give "2019 · Self", and a credit with neither gives an empty line.
        Text(listOfNotNull(parseCreditYear(c)?.toString(), c.character?.takeIf { it.isNotBlank() }).joinToString(" · "),
            color = textSecondary, fontSize = 11.sp, fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
