/*
 * Shows the films of one movie collection and marks which of them the chosen account's library
 * holds. The playlist is looked up once per id, and one launched effect loads the collection parts
 * and the library into two list states. collectionEntries turns those two lists into sorted,
 * matched entries, recomputed whenever either list changes. A six-column grid draws the entries,
 * and focus moves to the first card once entries first become non-empty.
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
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
import androidx.compose.ui.draw.alpha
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
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.TitleMatcher
import com.dortatra.tv.data.TmdbCollectionPart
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
 * A movie collection's films from TMDB (route `collection/{playlistId}/{collectionId}/{name}`), in release order;
 * the ones the provider has are marked "In your library" and open their details, the others show dimmed.
 */
@Composable
fun TVCollectionDetailScreen(nav: NavController, playlistId: String, collectionId: Int, name: String) {
    val ctx = LocalContext.current
    // Keyed on playlistId, so the store lookup runs again only when the id changes; a null result
    // means nothing is loaded and the screen ends on the empty message.
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    val parts = remember { mutableStateOf<List<TmdbCollectionPart>>(emptyList()) }
    val library = remember { mutableStateOf<List<MediaCard>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    // Restarts whenever the collection or the playlist's id changes; loading is cleared after the
    // block whether or not a playlist was found, so a missing account still leaves the "Loading…"
    // state.
    LaunchedEffect(collectionId, playlist?.id) {
        if (playlist != null) {
            // Runs in this effect's coroutine scope and is handed the parts and library states,
            // which are the only inputs to entries below.
            TVCollectionDetailScreenTVCollectionDetailScreenClosure1x1x1(collectionId, playlist, parts, library).invoke(this)
        }
        loading = false
    }
    // Keyed on both list values, so the sort and title matching run again only when one of the
    // lists is replaced.
    val entries = remember(parts.value, library.value) { collectionEntries(parts.value, library.value) }
    val firstCardFocus = remember { FocusRequester() }
    // The key is a Boolean, so this fires when entries turn non-empty, not on every change to
    // their contents.
    LaunchedEffect(entries.isNotEmpty()) { if (entries.isNotEmpty()) focusOnceLaidOut(firstCardFocus) }

    Column(Modifier.fillMaxSize().background(bgBlack).padding(horizontal = 48.dp, vertical = 28.dp)) {
        Text("COLLECTION", color = cyan, fontSize = 12.sp, fontWeight = FontWeight.Black, fontFamily = inter, letterSpacing = 3.sp)
        Text(name, color = textPrimary, fontSize = 30.sp, fontWeight = FontWeight.Black, fontFamily = inter)
        // Loading is checked before emptiness so the empty lists held during the load are not
        // reported as "No films found"; with 7 entries of which 3 are matched the line reads "7
        // films · 3 in your library".
        Text(
            when {
                loading -> "Loading…"
                entries.isEmpty() -> "No films found for this collection."
                else -> "${entries.size} films · ${entries.count { it.matched != null }} in your library"
            },
            color = textSecondary, fontSize = 13.sp, fontFamily = inter,
        )
        Spacer(Modifier.height(16.dp))
        // The grid's items come from a closure built over the entries, the first card's focus
        // requester, the NavController and the playlist id.
        LazyVerticalGrid(
            columns = GridCells.Fixed(6),
            contentPadding = PaddingValues(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            content = TVCollectionDetailScreenTVCollectionDetailScreenClosure3x2x1x2x3x1(entries, firstCardFocus, nav, playlistId),
        )
    }
}

/** The parts in release order (undated ones last), each with the library's movie of the same title and year. */
private fun collectionEntries(parts: List<TmdbCollectionPart>, library: List<MediaCard>): List<CollectionEntry> {
    // The library is indexed once per call, and every part below is checked against that same
    // index.
    val index = TitleMatcher.buildIndex(library, TVCollectionDetailScreenTVCollectionDetailScreenEntriesLibraryIndexClosure1x1)
    // Dates sort as strings, and a missing or blank date becomes "9999" so it goes after dated
    // parts; for "2003-05-15", "" and null the 2003 film comes first and the two undated ones keep
    // their input order, since sortedBy is stable.
    return parts.sortedBy { it.release_date?.takeIf { d -> d.isNotBlank() } ?: "9999" }.map { part ->
        val year = part.release_date?.take(4)?.toIntOrNull()
        // The first index entry that strongly matches title and year wins, so with duplicate
        // library copies only the earliest in the index is linked.
        val matched = index.firstOrNull { TitleMatcher.isStrongMatch(part.title, year, it.raw, it.year) }?.payload
        // The TMDB poster at w342 is preferred and the matched card's poster is the fallback; when
        // both are null the card shows PosterFallback.
        CollectionEntry(part, year, matched, TmdbService.img(part.poster_path, "w342") ?: matched?.posterUrl, part.title)
    }
}

/** A film of the collection: poster, title and year; dimmed when the library does not have it. */
@Composable
internal fun EntryCard(entry: CollectionEntry, isFirst: Boolean, firstCardFocus: FocusRequester, onClick: () -> Unit) {
    // Whether the film is matched decides the poster's opacity, the badge, the title colour and
    // the caption.
    val available = entry.matched != null
    // Only the first card carries the shared focus requester; both the Enter key handler and the
    // click run the same onClick.
    Column(
        (if (isFirst) Modifier.focusRequester(firstCardFocus) else Modifier)
            .onKeyEvent(EnterKeyHandler(onClick))
            .tvFocusable(shape = RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(4.dp),
    ) {
        Box(Modifier.fillMaxWidth().height(174.dp).clip(RoundedCornerShape(8.dp)).background(surfaceElev)) {
            // PosterFallback stands in both while loading and on error; unmatched films are drawn
            // at 40% opacity.
            SubcomposeAsyncImage(
                model = entry.posterUrl,
                contentDescription = entry.title,
                contentScale = ContentScale.Crop,
                loading = { PosterFallback() },
                error = { PosterFallback() },
                modifier = Modifier.fillMaxSize().alpha(if (available) 1f else 0.4f),
            )
            if (available) {
                Text(
                    "In your library", color = bgBlack, fontSize = 10.sp, fontWeight = FontWeight.Bold, fontFamily = inter,
                    modifier = Modifier.align(Alignment.BottomStart).padding(6.dp).background(cyan, RoundedCornerShape(4.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(entry.title, color = if (available) textPrimary else textSecondary, fontSize = 12.sp, fontWeight = FontWeight.Bold,
            fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // Joins the parts that are present, giving "2003 · Not on your provider" for a missing
        // film, "2003" for a matched one, and an empty line for a matched film with no year.
        Text(listOfNotNull(entry.releaseYear?.toString(), "Not on your provider".takeIf { !available }).joinToString(" · "),
            color = textSecondary, fontSize = 11.sp, fontFamily = inter, maxLines = 1)
    }
}
