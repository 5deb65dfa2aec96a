/*
 * Searches one playlist's movies, series and live channels by title. On entry the three lists are
 * loaded once on the IO dispatcher into a single Triple. Each list is then filtered against the
 * typed query by rememberAsyncFilteredResult; the query and the chosen filter survive recreation,
 * but the loaded lists do not. The LazyColumn shows a status hint, then a section for each kind
 * that passes the filter and has matches. Each result's tap ends in onCard, which looks the
 * playlist up again and navigates according to the card's kind.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.ui.screens.rememberAsyncFilteredResult
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.requests.RequestContentSheet
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The phone's search (route `msearch/{playlistId}`): a field over chips that keep all results or only the movies,
 * series or live channels, each with its count; the results come in a section per kind. A movie or channel plays,
 * a series opens its page.
 */
@Composable
fun MobileSearchScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    // find can return null. The effect below then skips the load and loading turns false, so any
    // typed query ends in the no-results hint with a Request it link.
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    // The Triple holds movies, series and live channels in that order, matching how the three
    // filters below read first, second and third.
    val all = remember { mutableStateOf(Triple(emptyList<MediaCard>(), emptyList<MediaCard>(), emptyList<MediaCard>())) }
    var loading by remember { mutableStateOf(true) }
    // Keyed on the playlist id, so the load reruns only if that id changes. loading is cleared
    // after the load returns, or at once when there is no playlist.
    LaunchedEffect(playlist?.id) {
        if (playlist != null) all.value = withContext(Dispatchers.IO, MobileSearchScreenMobileSearchScreenClosure1x1x1(playlist))
        loading = false
    }
    // rememberSaveable keeps the query and filter across recreation, but all and loading use plain
    // remember. After recreation the lists are therefore fetched again while the old query is
    // still in the field.
    var query by rememberSaveable { mutableStateOf("") }
    val filter = rememberSaveable { mutableStateOf("all") }
    val movies = rememberAsyncFilteredResult(all.value.first, query) { it.title }
    val series = rememberAsyncFilteredResult(all.value.second, query) { it.title }
    val live = rememberAsyncFilteredResult(all.value.third, query) { it.title }
    // The total ignores the chosen filter: 3 movies, 0 series and 2 channels give 5. The
    // no-results hint therefore depends on all three lists, not on the section being shown.
    val totalAll = movies.value.size + series.value.size + live.value.size
    val shown = filter.value
    val showRequestModal = remember { mutableStateOf(false) }

    Column(Modifier.fillMaxSize().background(bgBlack).statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(end = 16.dp, top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { nav.popBackStack() }) { Icon(Icons.Filled.ArrowBack, contentDescription = "Back", tint = textPrimary) }
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                placeholder = { Text("Movies, series, channels") },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null, tint = cyan) },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = textPrimary, unfocusedTextColor = textPrimary, focusedBorderColor = cyan, cursorColor = cyan,
                ),
                modifier = Modifier.weight(1f),
            )
        }
        // isNotBlank treats a query of only spaces as empty, so the chips stay hidden and the hint
        // asks for a search.
        if (query.isNotBlank()) {
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each chip closure receives a count source and the shared filter state and is
                // invoked with the item scope. The first gets totalAll; the next three get the
                // movie, series and live results.
                item { MobileSearchScreenMobileSearchScreenClosure4x1x2x1x1(totalAll, filter)(this) }
                item { MobileSearchScreenMobileSearchScreenClosure4x1x2x1x2(movies, filter)(this) }
                item { MobileSearchScreenMobileSearchScreenClosure4x1x2x1x3(series, filter)(this) }
                item { MobileSearchScreenMobileSearchScreenClosure4x1x2x1x4(live, filter)(this) }
            }
        }
        // weight(1f) gives the results all the height left under the search row and the chips.
        LazyColumn(Modifier.fillMaxWidth().weight(1f), contentPadding = PaddingValues(bottom = 24.dp)) {
            // The order of the branches decides precedence. While loading, Loading… shows even
            // when there is a query; a blank query shows the prompt; otherwise only zero matches
            // across all kinds produces a hint.
            val hint = when {
                loading -> "Loading…"
                query.isBlank() -> "Search your movies, series and live channels."
                totalAll == 0 -> "No results for “$query”."
                else -> null
            }
            if (hint != null) {
                item(key = "hint") {
                    Text(hint, color = textSecondary, fontSize = 14.sp, modifier = Modifier.padding(20.dp))
                    // When the hint is present and loading is over, a non-blank query means
                    // totalAll is 0. The Request it link therefore appears only under the
                    // no-results message.
                    if (!loading && query.isNotBlank()) Text(
                        "Request it", color = cyan, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.clickable(onClick = MobileSearchScreenMobileSearchScreenClosure4x1x3x1x1x1x1x1(showRequestModal)).padding(horizontal = 20.dp),
                    )
                }
            }
            val m = movies.value
            // The filter value for movies is the singular "movie", unlike "series" and "live". A
            // section is also skipped when it has no matches, so a header never shows a zero
            // count.
            if ((shown == "all" || shown == "movie") && m.isNotEmpty()) {
                item(key = "h-movies") { SectionHeader("MOVIES", m.size) }
                // Keys carry a kind prefix, for example m-42 for stream 42. This keeps them apart
                // from s- series keys and from the hint and header keys, since one LazyColumn
                // needs unique keys.
                items(
                    m.size,
                    key = MobileSearchScreenMobileSearchScreenInvokeInlinedItemsDefaultClosure4x1x3x1x2({ "m-${it.streamId}" }, m),
                    contentType = MobileSearchScreenMobileSearchScreenInvokeInlinedItemsDefaultClosure4x1x3x1x3(
                        MobileSearchScreenMobileSearchScreenInvokeInlinedItemsDefaultClosure4x1x3x1x1, m,
                    ),
                ) { MobileSearchScreenMobileSearchScreenInvokeInlinedItemsDefaultClosure4x1x3x1x4(m, playlistId, nav)(this, it) }
            }
            val s = series.value
            if ((shown == "all" || shown == "series") && s.isNotEmpty()) {
                item(key = "h-series") { SectionHeader("SERIES", s.size) }
                items(
                    s.size,
                    key = MobileSearchScreenMobileSearchScreenInvokeInlinedItemsDefaultClosure4x1x3x1x6({ "s-${it.seriesId}" }, s),
                    contentType = MobileSearchScreenMobileSearchScreenInvokeInlinedItemsDefaultClosure4x1x3x1x7(
                        MobileSearchScreenMobileSearchScreenInvokeInlinedItemsDefaultClosure4x1x3x1x5, s,
                    ),
                ) { MobileSearchScreenMobileSearchScreenInvokeInlinedItemsDefaultClosure4x1x3x1x8(s, playlistId, nav)(this, it) }
            }
            val l = live.value
            if ((shown == "all" || shown == "live") && l.isNotEmpty()) {
                item(key = "h-live") { MobileSearchScreenMobileSearchScreenClosure4x1x3x1x8(live)(this) }
                items(
                    l.size,
                    key = MobileSearchScreenMobileSearchScreenInvokeInlinedItemsDefaultClosure4x1x3x1x10(MobileSearchScreenMobileSearchScreenClosure4x1x3x1x9, l),
                    contentType = MobileSearchScreenMobileSearchScreenInvokeInlinedItemsDefaultClosure4x1x3x1x11(
                        MobileSearchScreenMobileSearchScreenInvokeInlinedItemsDefaultClosure4x1x3x1x9, l,
                    ),
                ) { MobileSearchScreenMobileSearchScreenInvokeInlinedItemsDefaultClosure4x1x3x1x12(l, playlistId, nav)(this, it) }
            }
        }
    }
    // The sheet sits outside the Column and shows while the flag is set; dismissing it clears the
    // flag.
    if (showRequestModal.value) RequestContentSheet(playlistId, onDismiss = { showRequestModal.value = false })
}

/** Opens a movie result. */
internal fun MobileSearchScreenMobileSearchScreenClosure4x1x3x1x4x1x1(card: MediaCard, playlistId: String, nav: NavController): () -> Unit =
    { onCard(nav, playlistId, card) }

/** Opens a series result. */
internal fun MobileSearchScreenMobileSearchScreenClosure4x1x3x1x7x1x1(card: MediaCard, playlistId: String, nav: NavController): () -> Unit =
    { onCard(nav, playlistId, card) }

/** Opens a live result. */
internal fun MobileSearchScreenMobileSearchScreenClosure4x1x3x1x10x1x1(card: MediaCard, playlistId: String, nav: NavController): () -> Unit =
    { onCard(nav, playlistId, card) }

/**
 * Opens a result: a channel or a movie in the player, a series on its page once its id is resolved from its name
 * (the card's own id when that fails).
 */
private fun onCard(nav: NavController, playlistId: String, card: MediaCard) {
    // The playlist is looked up again from the nav controller's context. If it is gone, the tap
    // does nothing.
    val p = PlaylistStore.find(nav.context, playlistId) ?: return
    // Kinds other than live and series fall through to the movie branch, which builds a movie URL
    // with the container extension and passes the stream id, the type "movie" and the poster. The
    // live branch passes true where the movie branch passes false, and sends no content id. The
    // series branch launches in the current back stack entry's lifecycle scope, so nothing happens
    // when there is no entry, and the work is cancelled along with that entry.
    when (card.kind) {
        "live" -> nav.navigate(mobilePlayerRoute(playlistId, XtreamApi.liveUrl(p.host, p.username, p.password, card.streamId), card.title, true))
        "series" -> nav.currentBackStackEntry?.lifecycleScope?.launch {
            // runCatching turns any failure in resolveSeriesInfo into null, and a null result
            // falls back to the card's own id. For example, a failed lookup for a card with series
            // id 17 continues with "17".
            val resolvedId = withContext(Dispatchers.IO) {
                runCatching { XtreamApi.resolveSeriesInfo(p.host, p.username, p.password, card.seriesId.toString(), card.title).seriesId }.getOrNull()
            } ?: card.seriesId.toString()
            // This runs back on the scope's dispatcher after withContext returns, handing the
            // resolved id and the card to the closure.
            MobileSearchScreenOnCardClosure1x1(nav, playlistId, resolvedId, card).invoke(this)
        }
        else -> nav.navigate(
            mobilePlayerRoute(
                playlistId,
                XtreamApi.movieUrl(p.host, p.username, p.password, card.streamId, card.containerExtension),
                card.title,
                false,
                contentId = card.streamId,
                contentType = "movie",
                poster = card.posterUrl,
            ),
        )
    }
}

/** A result chip: its label and count, filled with cyan when chosen. */
@Composable
internal fun FilterChip(label: String, count: Int, selected: Boolean, onClick: () -> Unit) {
    // RoundedCornerShape(50) is a percentage, so the chip is a pill. A chosen chip switches to
    // black text on cyan. A label X with count 4 renders as "X · 4".
    Text(
        "$label · $count",
        color = if (selected) bgBlack else textPrimary,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(if (selected) cyan else surfaceNavy)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 7.dp),
    )
}

/** A section's title and count. */
@Composable
internal fun SectionHeader(title: String, count: Int) {
    Row(Modifier.padding(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = cyan, fontSize = 12.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp, fontFamily = inter)
        Spacer(Modifier.width(8.dp))
        Text("$count", color = textSecondary, fontSize = 12.sp)
    }
}

/** A result: its artwork and title over its kind. */
@Composable
internal fun SearchResultRow(card: MediaCard, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Channels use Fit in a 72dp-wide box so the whole image stays visible; other kinds are
        // cropped to fill 48 by 68. surfaceElev shows wherever the image leaves the box uncovered.
        AsyncImage(
            model = card.posterUrl,
            contentDescription = null,
            contentScale = if (card.kind == "live") ContentScale.Fit else ContentScale.Crop,
            modifier = Modifier.size(width = if (card.kind == "live") 72.dp else 48.dp, height = 68.dp)
                .clip(RoundedCornerShape(6.dp)).background(surfaceElev),
        )
        Spacer(Modifier.width(14.dp))
        // weight(1f) limits the text column to the remaining width, which is what lets the title
        // ellipsize.
        Column(Modifier.weight(1f)) {
            Text(card.title, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(2.dp))
            // Any kind other than live or series is labelled Movie, the same fallback onCard uses.
            Text(
                when (card.kind) { "live" -> "Live channel"; "series" -> "Series"; else -> "Movie" },
                color = textSecondary, fontSize = 12.sp,
            )
        }
    }
}
