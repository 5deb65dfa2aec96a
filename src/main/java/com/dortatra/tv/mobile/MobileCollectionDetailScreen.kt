/*
 * Loads a collection's films and the account's library in one LaunchedEffect, then matches each
 * film to a library title with TitleMatcher. The result is laid out as two keyed items of a
 * LazyColumn, "header" and "films". The entries and loading states are the only link between the
 * effect and those two items. Both items receive the same state objects, so they redraw when the
 * effect writes new values. CollectionTile draws one film and accepts taps only for films that
 * found a match.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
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
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.TitleMatcher
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary

/**
 * A movie collection on the phone (route `mcollection/{playlistId}/{collectionId}/{name}`): its name and how many of
 * its films the provider has, over TMDB's films in release order, three a row; the ones the provider has play.
 */
@Composable
fun MobileCollectionDetailScreen(nav: NavController, playlistId: String, collectionId: Int, collectionName: String) {
    val ctx = LocalContext.current
    // Keyed on playlistId, so a new route argument looks the account up again. With no account the
    // effect skips loading and only clears the loading flag.
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    val entries = remember { mutableStateOf<List<MobileCollectionDetailScreenEntry>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    // Restarts whenever the collection id or the account id changes, and restarting cancels the
    // load already running.
    LaunchedEffect(collectionId, playlist?.id) {
        if (playlist != null) {
            // Runs in this effect's coroutine scope and returns a pair. The pair is destructured
            // into the collection's parts and the library that buildIndex receives.
            val (parts, library) = MobileCollectionDetailScreenMobileCollectionDetailScreenClosure1x1x1(collectionId, playlist).invoke(this)
            // Each index item carries a raw title, a year and the library item as payload; the
            // match below returns that payload.
            val idx = TitleMatcher.buildIndex(library, MobileCollectionDetailScreenMobileCollectionDetailScreenIdxClosure1x1x1)
            // A part with a null or blank date gets "9999", so it sorts after every dated part.
            // Year-first date strings sort correctly as text, e.g. "2003-12-17" comes before
            // "2008-07-16", and a part with a blank date comes last.
            entries.value = parts.sortedBy { it.release_date?.takeIf { d -> d.isNotBlank() } ?: "9999" }.map { part ->
                val year = part.release_date?.take(4)?.toIntOrNull()
                // year is the date's first four characters, so "1999-03-31" gives 1999 and a
                // missing or non-numeric date gives null. The first strong match in index order
                // wins. No match leaves matched null, and the tile then shows the film as
                // unavailable.
                val matched = idx.firstOrNull { TitleMatcher.isStrongMatch(part.title, year, it.raw, it.year) }?.payload
                // The TMDB poster at size w342 comes first; the library item's posterUrl is used
                // only when img returns null.
                MobileCollectionDetailScreenEntry(part.title, year, TmdbService.img(part.poster_path, "w342") ?: matched?.posterUrl, matched)
            }
        }
        // Also reached when there is no playlist, so a missing account never leaves the screen in
        // its loading state.
        loading.value = false
    }

    LazyColumn(Modifier.fillMaxSize().background(bgBlack)) {
        item(key = "header") { MobileCollectionDetailScreenMobileCollectionDetailScreenClosure2x1x1x1(collectionName, entries, loading)(this) }
        item(key = "films") { MobileCollectionDetailScreenMobileCollectionDetailScreenClosure2x1x1x2(playlist, nav, playlistId, entries)(this) }
    }
}

/** A film of the collection: poster, title and year; dimmed and marked when the provider does not have it. */
@Composable
internal fun CollectionTile(title: String, year: Int?, posterUrl: String?, available: Boolean, onClick: () -> Unit) {
    // enabled = available drops taps on films without a match, so onClick runs only for films the
    // provider has.
    Column(Modifier.fillMaxWidth().clickable(enabled = available, onClick = onClick)) {
        Box(Modifier.fillMaxWidth().height(160.dp).clip(RoundedCornerShape(8.dp)).background(surfaceElev)) {
            // A null posterUrl loads nothing and leaves the surfaceElev box showing. Unavailable
            // posters draw at 40 percent opacity so the label on top stands out.
            AsyncImage(
                model = posterUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize().alpha(if (available) 1f else 0.4f),
            )
            if (!available) {
                Text(
                    "Not on your provider", color = textPrimary, fontSize = 10.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.align(Alignment.BottomStart).padding(6.dp).background(Color(0xCC05080F), RoundedCornerShape(4.dp))
                        .padding(horizontal = 5.dp, vertical = 2.dp),
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(title, color = if (available) textPrimary else textSecondary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 1, overflow = TextOverflow.Ellipsis)
        // With no year this line is left out, and the title ends the tile.
        year?.let { Text("$it", color = if (available) cyan else textSecondary, fontSize = 11.sp) }
    }
}
