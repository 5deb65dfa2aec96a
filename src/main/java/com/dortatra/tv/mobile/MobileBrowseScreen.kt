/*
 * Shows one playlist's streams of a single kind in two ways: as a list of channel rows for "live",
 * and as an adaptive grid of poster cards for everything else. One effect loads the category list.
 * A second effect loads the cards of the selected category and runs again each time that category
 * changes. The cards state is null while loading and a list once a load has ended, and the failed
 * flag tells a failed load apart from an empty category. On every recomposition the search text
 * filters the loaded cards. While the picker is open it takes the list's place, and picking an id
 * writes selectedCatId, which restarts the card load.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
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
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.XtreamCategory
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * The phone's browse screen (route `mbrowse/{playlistId}/{kind}?catId={catId}`): the provider's "movie", "series"
 * or "live" streams of one category (all without one), newest first for movies and series, filtered by a search.
 * The category chip opens the category picker. A movie plays in the player, a series opens its page, a channel
 * plays live.
 */
@Composable
fun MobileBrowseScreen(nav: NavController, playlistId: String, type: String, initialCatId: String?) {
    val ctx = LocalContext.current
    // PlaylistStore.find runs again only when playlistId changes. When it returns null, both
    // effects return at once, so nothing is loaded and cards stays null.
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    val categories = remember { mutableStateOf<List<XtreamCategory>>(emptyList()) }
    // The saveable state keeps the picked category across configuration changes. A null initial id
    // becomes an empty string, and the chip label only shows a category name when some category's
    // id equals this value.
    val selectedCatId = rememberSaveable { mutableStateOf(initialCatId.orEmpty()) }
    // Null means a load is in progress, which shows the spinner. An empty list means the load has
    // ended with nothing to show.
    val cards = remember { mutableStateOf<List<MediaCard>?>(null) }
    val failed = remember { mutableStateOf(false) }
    // The state holds the raw text of the search field. It is a plain remember, not a saveable
    // one, so it is lost when the screen is recreated.
    val searchQuery = remember(calculation = MobileBrowseScreenMobileBrowseScreenSearchQueryClosure2)
    // This is read only by the live rows' item closure.
    val lastPlayedStreamId = remember(calculation = MobileBrowseScreenMobileBrowseScreenLastPlayedStreamIdClosure2)
    var pickerOpen by remember { mutableStateOf(false) }

    // The effect is keyed on the playlist id and the type, not on the selected category, so
    // picking a category never fetches the categories again. Any failure leaves an empty list, and
    // the chip then reads "All categories".
    LaunchedEffect(playlist?.id, type) {
        val p = playlist ?: return@LaunchedEffect
        val attempt = runCatching { withContext(Dispatchers.IO, MobileBrowseScreenMobileBrowseScreenAttemptClosure1x1x1x1(p, type)) }
        categories.value = attempt.getOrDefault(emptyList())
    }
    LaunchedEffect(playlist?.id, type, selectedCatId.value) {
        val p = playlist ?: return@LaunchedEffect
        // The old cards are cleared first so the spinner shows while the new category loads,
        // instead of the previous category's items.
        cards.value = null
        val attempt = runCatching { withContext(Dispatchers.IO, MobileBrowseScreenMobileBrowseScreenAttemptClosure2x1x1x1(p, type, selectedCatId)) }
        ensureActive() // another category was picked meanwhile: this load's outcome is not shown
        // The flag is written only after the active check above, so a cancelled load never sets
        // it.
        failed.value = attempt.isFailure
        // For "live" the provider's order is kept. Other kinds are sorted with the comparator
        // built from the two closures. A failed load turns into an empty list through getOrNull
        // and orEmpty, so cards is never left null after a load has ended.
        cards.value = attempt.getOrNull()?.let { list ->
            if (type == "live") list
            else list.sortedWith(
                MobileBrowseScreenMobileBrowseScreenInvokeSuspendLambdaInlinedThenByClosure2x1x3x1(
                    MobileBrowseScreenMobileBrowseScreenInvokeSuspendLambdaInlinedCompareByDescendingClosure2x1x3x1(),
                ),
            )
        }.orEmpty()
    }

    // Trimming means a query made only of spaces, such as "  ", becomes empty and shows every
    // card.
    val query = searchQuery.value.trim()
    // Matching is a case-insensitive substring test. For example, "news" matches "World NEWS".
    val shown = cards.value.orEmpty().filter { query.isEmpty() || it.title.contains(query, ignoreCase = true) }
    val heading = when (type) { "series" -> "Series"; "live" -> "Live TV"; else -> "Movies" }
    // If the categories have not loaded, or none has the selected id, the chip falls back to "All
    // categories" even though a category id is set.
    val catName = categories.value.firstOrNull { it.category_id == selectedCatId.value }?.category_name ?: "All categories"

    Column(Modifier.fillMaxSize().background(bgBlack)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The back arrow pops this screen off the navigation stack.
            Text("‹", color = textPrimary, fontSize = 28.sp, modifier = Modifier.clickable { nav.popBackStack() }.padding(horizontal = 12.dp))
            Text(heading, color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.weight(1f))
            Text(
                "$catName ▾",
                color = cyan,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .clip(RoundedCornerShape(50))
                    .background(surfaceNavy)
                    .clickable { pickerOpen = !pickerOpen }
                    .padding(horizontal = 14.dp, vertical = 7.dp),
            )
        }
        OutlinedTextField(
            value = searchQuery.value,
            onValueChange = { searchQuery.value = it },
            label = { Text("Search $heading") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        )
        Spacer(Modifier.height(8.dp))
        val list = cards.value
        // The branch order decides what is shown. The picker comes first, so it can be opened
        // during a load. The spinner comes next, then the empty message, then the live list, then
        // the grid.
        when {
            pickerOpen -> MobileCategoryPicker(categories.value, selectedCatId.value) { id ->
                selectedCatId.value = id
                pickerOpen = false
            }
            list == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = cyan) }
            // The list is empty both when nothing was loaded and when the search matches nothing.
            // The failed flag picks which message appears.
            shown.isEmpty() -> Text(
                if (failed.value) "Could not load this category." else "Nothing here.",
                color = textSecondary,
                fontSize = 14.sp,
                modifier = Modifier.padding(20.dp),
            )
            type == "live" -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 24.dp)) {
                // Keys and content types come from the closures over the filtered list, and each
                // row's content closure gets the navigation and state values it needs.
                items(
                    shown.size,
                    key = MobileBrowseScreenMobileBrowseScreenInvokeInlinedItemsDefaultClosure3x4x5x1x2(MobileBrowseScreenMobileBrowseScreenClosure3x4x5x1x1, shown),
                    contentType = MobileBrowseScreenMobileBrowseScreenInvokeInlinedItemsDefaultClosure3x4x5x1x3(
                        MobileBrowseScreenMobileBrowseScreenInvokeInlinedItemsDefaultClosure3x4x5x1x1, shown,
                    ),
                ) {
                    MobileBrowseScreenMobileBrowseScreenInvokeInlinedItemsDefaultClosure3x4x5x1x4(
                        shown, playlist, lastPlayedStreamId, nav, playlistId, selectedCatId,
                    )(this, it)
                }
            }
            // The grid branch also needs a playlist, because its item closure receives it. With no
            // playlist, cards stays null and the spinner branch is taken earlier.
            playlist != null -> LazyVerticalGrid(
                columns = GridCells.Adaptive(108.dp),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                items(
                    shown.size,
                    key = MobileBrowseScreenMobileBrowseScreenInvokeInlinedItemsDefaultClosure3x4x6x1x2(MobileBrowseScreenMobileBrowseScreenClosure3x4x6x1x1, shown),
                    contentType = MobileBrowseScreenMobileBrowseScreenInvokeInlinedItemsDefaultClosure3x4x6x1x4(
                        MobileBrowseScreenMobileBrowseScreenInvokeInlinedItemsDefaultClosure3x4x6x1x1, shown,
                    ),
                ) {
                    MobileBrowseScreenMobileBrowseScreenInvokeInlinedItemsDefaultClosure3x4x6x1x5(shown, playlist, type, nav, playlistId)(this, it)
                }
            }
        }
    }
}

/** The categories to pick from, "All categories" first; the selected one is marked. */
@Composable
private fun MobileCategoryPicker(categories: List<XtreamCategory>, selectedId: String, onPick: (String) -> Unit) {
    // The list body comes from the closure, which is given the categories, the selected id and the
    // pick callback.
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 24.dp),
        content = MobileBrowseScreenMobileCategoryPickerClosure1x1x1x1(categories, selectedId, onPick),
    )
}

/** One category of the picker: its name, cyan with a dot when selected. */
@Composable
internal fun CategoryPickerRow(id: String, name: String, isSelected: Boolean, onPick: (String) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { onPick(id) }.padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 8dp dot is cyan for the selected row and surfaceNavy for the others.
        Box(Modifier.size(8.dp).clip(RoundedCornerShape(4.dp)).background(if (isSelected) cyan else surfaceNavy))
        Spacer(Modifier.width(12.dp))
        Text(name, color = if (isSelected) cyan else textPrimary, fontSize = 15.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal)
    }
}

/** A movie or series of the grid: its poster (2:3), its title and rating. */
@Composable
internal fun MobileVodCard(item: MediaCard, onClick: () -> Unit) {
    // The card is clipped before it is made clickable, so the touch ripple keeps the rounded
    // corners.
    Column(Modifier.clip(RoundedCornerShape(10.dp)).clickable(onClick = onClick)) {
        // The height follows from the cell width. A 158dp cell is 237dp tall. The surfaceElev
        // background shows while the poster loads and stays when there is no poster.
        Box(Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(10.dp)).background(surfaceElev)) {
            AsyncImage(model = item.posterUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        }
        Spacer(Modifier.height(6.dp))
        Text(item.title, color = textPrimary, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        // The rating is hidden when it is null, blank or exactly "0". A value such as "0.0" still
        // shows.
        item.rating?.takeIf { it.isNotBlank() && it != "0" }?.let { Text("★ $it", color = textSecondary, fontSize = 11.sp) }
    }
}
