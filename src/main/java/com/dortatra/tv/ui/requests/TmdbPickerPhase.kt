/*
 * Lets the user search TMDB for a movie or series and pick a hit, marking hits the library already
 * holds. One effect finds the playlist and runs a closure with it on the IO dispatcher, setting
 * libraryReady to true or false. A second effect, keyed on the query, the type and libraryReady,
 * runs the search closure and, once readiness is known, the decorating closure. Each hit row comes
 * from a closure given the pick and already-available callbacks, and a final button requests the
 * typed text.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Finds the title on TMDB as the user types (movie or series), marking each hit the library already holds.
 * A hit is picked once that check is done; a typed title can also be requested as it stands.
 */
@Composable
internal fun TmdbPickerPhase(
    type: String,
    playlistId: String,
    onTypeChange: (String) -> Unit,
    onPicked: (TmdbPick) -> Unit,
    onAlreadyAvailable: (LibraryIndex.Entry) -> Unit,
    onFreeText: (String) -> Unit,
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    var query by remember { mutableStateOf("") }
    val hits = remember { mutableStateOf<List<TmdbHitWithLibrary>>(emptyList()) }
    val loading = remember { mutableStateOf(false) }
    val searchError = remember { mutableStateOf<String?>(null) }
    // Holds the trimmed query of the last finished search, handed to the search closure. It is
    // cleared on an empty query, so "No match" cannot show before a search for the current text.
    val lastSearchedQuery = remember { mutableStateOf("") }
    val decoratedQuery = remember { mutableStateOf("") }
    // Null until the library index is loaded (or could not be).
    val libraryReady = remember { mutableStateOf<Boolean?>(null) }

    LaunchedEffect(playlistId) {
        val playlist = withContext(Dispatchers.IO) { PlaylistStore.find(ctx, playlistId) }
        // A missing playlist, or a closure that throws or returns false, sets false. Only true
        // marks the library as checkable.
        libraryReady.value = playlist != null &&
            runCatching { withContext(Dispatchers.IO) { TmdbPickerPhaseTmdbPickerPhaseClosure1x1x1(ctx, playlist).invoke(this) } }.getOrDefault(false)
    }
    // Searches after a pause in typing, then checks each hit against the library once it is loaded.
    LaunchedEffect(query, type, libraryReady.value) {
        // Whitespace-only input counts as empty: hits and lastSearchedQuery are cleared and no
        // search runs.
        val q = query.trim()
        if (q.isEmpty()) {
            hits.value = emptyList()
            lastSearchedQuery.value = ""
            return@LaunchedEffect
        }
        // Compose cancels this coroutine when the query, type or readiness changes, so each
        // keystroke restarts the search.
        TmdbPickerPhaseTmdbPickerPhaseClosure2x1x1(q, loading, searchError, type, hits, lastSearchedQuery).invoke(this)
        // While readiness is unknown, hits stay undecorated and their rows show "Checking…". When
        // readiness arrives, the key change reruns the search and then decorates the hits.
        if (libraryReady.value == null) return@LaunchedEffect
        // The closure gets the hits as they stand after this search, along with the query and the
        // states it updates.
        TmdbPickerPhaseTmdbPickerPhaseClosure3x1x1(type, hits.value, q, lastSearchedQuery, hits, decoratedQuery).invoke(this)
    }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            RequestChip("Movie", type == "movie") { onTypeChange("movie") }
            RequestChip("Series", type == "series") { onTypeChange("series") }
        }
        RequestField(if (type == "series") "Series title" else "Movie title", query) { query = it }
        when {
            loading.value -> Text("Searching TMDB…", color = textSecondary, fontSize = 13.sp)
            searchError.value != null -> Text(searchError.value!!, color = red, fontSize = 13.sp)
            // Shown only when the finished search was for the current trimmed text and returned
            // nothing.
            query.isNotBlank() && lastSearchedQuery.value == query.trim() && hits.value.isEmpty() ->
                Text("No match on TMDB.", color = textSecondary, fontSize = 13.sp)
        }
        val list = hits.value
        LazyColumn(Modifier.fillMaxWidth().height(300.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            items(list.size, key = { TmdbPickerPhaseTmdbPickerPhaseClosure5x2x4x1x1(list[it]) }) {
                TmdbPickerPhaseTmdbPickerPhaseInvokeInlinedItemsDefaultClosure5x2x4x1x4(list, type, onPicked, scope, ctx, playlistId, onAlreadyAvailable)(this, it)
            }
            // The free-text button appears for any non-blank query and sends it trimmed.
            if (query.isNotBlank()) item(key = "free") {
                RequestButton("Request \u201C${query.trim()}\u201D as typed", { onFreeText(query.trim()) })
            }
        }
    }
}

/** One TMDB hit: poster, title and year, and whether the library has it; picking waits for that check. */
@Composable
internal fun TmdbHitRow(hit: TmdbHitWithLibrary, onPick: () -> Unit, type: String) {
    var focused by remember { mutableStateOf(false) }
    val h = hit.hit
    // A movie hit carries release_date and a series hit first_air_date, so whichever parses is
    // used.
    val year = parseYear(h.release_date) ?: parseYear(h.first_air_date)
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (focused) cyan.copy(alpha = 0.18f) else Color(0x0FFFFFFF), RoundedCornerShape(10.dp))
            .border(if (focused) 2.dp else 0.dp, if (focused) cyan else Color.Transparent, RoundedCornerShape(10.dp))
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter(onPick)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The dark placeholder stays visible when no poster loads.
        Box(Modifier.size(width = 44.dp, height = 66.dp).background(Color(0xFF1E293B), RoundedCornerShape(6.dp))) {
            AsyncImage(
                model = TmdbService.img(h.poster_path, "w185"),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(width = 44.dp, height = 66.dp),
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // A movie hit has a title and a series hit a name. With neither, the line is empty.
            Text(h.title ?: h.name ?: "", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                listOfNotNull(year?.toString(), if (type == "series") "Series" else "Movie").joinToString(" · "),
                color = textSecondary, fontSize = 12.sp,
            )
            if (h.overview.isNotBlank()) Text(h.overview, color = textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        when {
            !hit.decorated -> Text("Checking…", color = textSecondary, fontSize = 11.sp)
            hit.libraryEntry != null -> Text("In your library", color = cyan, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** The year of a TMDB date ("2019-05-10"); null without one. */
internal fun parseYear(date: String?): Int? = date?.take(4)?.toIntOrNull()
