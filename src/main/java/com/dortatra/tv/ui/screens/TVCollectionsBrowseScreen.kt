/*
 * Lists the movie collections built for an account and lets the user filter them by name from a
 * search field. The playlist is looked up once per id, rememberMovieCollections supplies the
 * collections, and a derived state recomputes the filtered list from that list and the query text.
 * A three-column grid renders one snapshot of the filtered list, and BrowseCollectionCard draws
 * each entry. The item closure gets both the search field's and the first card's focus requesters,
 * and focus moves to the first card once collections first arrive.
 */
package com.dortatra.tv.ui.screens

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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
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
import coil.compose.AsyncImage
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.TitleMatcher
import com.dortatra.tv.ui.screens.home.EnterKeyHandler
import com.dortatra.tv.ui.screens.home.MovieCollection
import com.dortatra.tv.ui.screens.home.rememberMovieCollections
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable

/**
 * Every collection the library holds films of (route `collections/{playlistId}`): a grid of backdrop cards that the
 * search field above filters by name; a card opens the collection's films.
 */
@Composable
fun TVCollectionsBrowseScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    // Keyed on playlistId, so the stored account is looked up again only when the route's id
    // changes; the result may be null and is passed on as is.
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    val collections = rememberMovieCollections(playlist)
    var query by remember { mutableStateOf("") }
    // Keyed on collections, so a new list builds a new derived state; query is read inside
    // derivedStateOf, so typing re-runs the filter without being a key.
    val filtered = remember(collections) {
        derivedStateOf {
            // Both the query and each name are normalized before the substring test; a query that
            // normalizes to blank shows every collection.
            val q = TitleMatcher.normalize(query)
            if (q.isBlank()) collections else collections.filter { TitleMatcher.normalize(it.displayName).contains(q) }
        }
    }
    val searchFocus = remember { FocusRequester() }
    val firstCardFocus = remember { FocusRequester() }
    // Keyed on a Boolean, so the first card is focused once when collections arrive and is not
    // refocused as the filter narrows the list.
    LaunchedEffect(collections.isNotEmpty()) { if (collections.isNotEmpty()) focusOnceLaidOut(firstCardFocus) }

    Column(Modifier.fillMaxSize().background(bgBlack).padding(horizontal = 48.dp, vertical = 28.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("COLLECTIONS", color = cyan, fontSize = 12.sp, fontWeight = FontWeight.Black, fontFamily = inter, letterSpacing = 3.sp)
                // The count line compares the filtered size with the total, e.g. "4 of 12
                // collections"; with no collections at all it reads "No collections found yet."
                // regardless of the query.
                Text(
                    if (collections.isEmpty()) "No collections found yet." else "${filtered.value.size} of ${collections.size} collections",
                    color = textSecondary, fontSize = 13.sp, fontFamily = inter,
                )
            }
            // Each edit writes query, which the derived state above reads to filter the grid.
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                placeholder = { Text("Search collections") },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = textPrimary, unfocusedTextColor = textPrimary, focusedBorderColor = cyan, cursorColor = cyan,
                ),
                modifier = Modifier.width(320.dp).focusRequester(searchFocus),
            )
        }
        Spacer(Modifier.height(16.dp))
        // The filtered list is read once here so the item count, keys, content types and item
        // bodies all index the same snapshot.
        val items = filtered.value
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            contentPadding = PaddingValues(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Keys and content types come from closures over the snapshot; each item's body gets
            // the snapshot, both focus requesters, the NavController, the playlist id and the
            // derived state.
            items(
                items.size,
                key = TVCollectionsBrowseScreenTVCollectionsBrowseScreenInvokeInlinedItemsDefaultClosure2x2x4x1x2(
                    TVCollectionsBrowseScreenTVCollectionsBrowseScreenClosure2x2x4x1x1, items,
                ),
                contentType = TVCollectionsBrowseScreenTVCollectionsBrowseScreenInvokeInlinedItemsDefaultClosure2x2x4x1x4(
                    TVCollectionsBrowseScreenTVCollectionsBrowseScreenInvokeInlinedItemsDefaultClosure2x2x4x1x1, items,
                ),
            ) {
                TVCollectionsBrowseScreenTVCollectionsBrowseScreenInvokeInlinedItemsDefaultClosure2x2x4x1x5(
                    items, firstCardFocus, nav, playlistId, filtered, searchFocus,
                )(this, it)
            }
        }
    }
}

/** A collection's backdrop (its accent without one) under its name and tagline; UP from the first card goes to [onUp]. */
@Composable
internal fun BrowseCollectionCard(
    col: MovieCollection,
    isFirst: Boolean,
    firstCardFocus: FocusRequester,
    onUp: () -> Unit,
    onClick: () -> Unit,
) {
    // The focus requester, when present, is placed first so it targets this card's focusable node,
    // and both the Enter handler and the click run onClick.
    Box(
        (if (isFirst) Modifier.focusRequester(firstCardFocus) else Modifier)
            .fillMaxWidth()
            .height(150.dp)
            .onPreviewKeyEvent { e -> if (isFirst && e.type == KeyEventType.KeyDown && e.key == Key.DirectionUp) { onUp(); true } else false }
            .onKeyEvent(EnterKeyHandler(onClick))
            .tvFocusable(shape = RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .clip(RoundedCornerShape(10.dp)),
    ) {
        // The accent layer sits under the backdrop, so a card without a backdrop image still shows
        // its colour.
        Box(Modifier.fillMaxSize().background(col.accent.copy(alpha = 0.35f)))
        // The image is only composed when a backdrop URL exists.
        if (col.backdropUrl != null) {
            AsyncImage(model = col.backdropUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        }
        // A translucent dark scrim covers the image so the white name and tagline stay readable.
        Box(Modifier.fillMaxSize().background(Color(0x8005080F)))
        Column(Modifier.align(Alignment.BottomStart).padding(14.dp)) {
            // The name and tagline are each cut to one line with an ellipsis so every card keeps
            // the same height.
            Text(col.displayName, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black, fontFamily = inter,
                maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(col.tagline, color = Color(0xFFE2E8F0), fontSize = 11.sp, fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
