package com.dortatra.tv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.util.DortaTraNav
import kotlinx.coroutines.coroutineScope

/**
 * The discovery row's cards, built from the provider's catalogue: a "POPULAR MOVIES" card and a
 * "POPULAR SERIES" card, each the provider's largest category of that kind (see [pickCategory]).
 * A kind with nothing to show has no card; empty until loaded or without a playlist.
 */
@Composable
fun rememberDiscoveryCards(playlist: Playlist?): List<DiscoveryCard> {
    val cards = remember(playlist?.id) { mutableStateOf<List<DiscoveryCard>>(emptyList()) }
    LaunchedEffect(playlist?.id) {
        val p = playlist ?: return@LaunchedEffect
        val (movies, series) = runCatching {
            coroutineScope { HomeDiscoveryDataRememberDiscoveryCardsClosure1x1x1(p).invoke(this) }
        }.getOrNull() ?: return@LaunchedEffect
        cards.value = listOfNotNull(
            discoveryCard("movie", "POPULAR MOVIES", movies),
            discoveryCard("series", "POPULAR SERIES", series),
        )
    }
    return cards.value
}

private fun discoveryCard(
    type: String,
    eyebrow: String,
    pick: Triple<List<MediaCard>, List<String>, List<String>>,
): DiscoveryCard? {
    val (items, category, art) = pick
    if (items.isEmpty()) return null
    return DiscoveryCard(
        id = "discovery-$type-${category.firstOrNull().orEmpty()}",
        type = type,
        eyebrow = eyebrow,
        title = category.getOrNull(1) ?: eyebrow,
        subtitle = items.take(3).joinToString(" · ") { it.title },
        itemCount = items.size,
        heroArt = art,
    )
}

/**
 * Picks the provider's largest category of [kind] ("movie" or "series") for the discovery card
 * named [label]. Returns its titles, best rated first; `[category id, category name]`; and the
 * artwork URLs of its first titles (up to 8) for the hero. Empty lists when the provider has none.
 */
internal suspend fun pickCategory(
    host: String,
    username: String,
    password: String,
    kind: String,
    label: String,
): Triple<List<MediaCard>, List<String>, List<String>> {
    val categories = XtreamApi.getCategories(host, username, password, kind)
    val byCategory = XtreamApi.getAllStreams(host, username, password, kind).groupBy { it.categoryId }
    val best = categories.maxByOrNull { byCategory[it.category_id]?.size ?: 0 }
        ?: return Triple(emptyList(), emptyList(), emptyList())
    val items = byCategory[best.category_id].orEmpty()
        .sortedByDescending { it.rating?.toDoubleOrNull() ?: 0.0 }
    DortaTraNav.d("$label: '${best.category_name}' with ${items.size} titles")
    val art = items.mapNotNull { it.posterUrl?.takeIf(String::isNotBlank) }.take(8)
    return Triple(items, listOf(best.category_id, best.category_name), art)
}
