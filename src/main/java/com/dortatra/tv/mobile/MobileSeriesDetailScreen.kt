/*
 * Builds a series page from two independent loads. A TMDB lookup by name feeds the hero image, the
 * poster fallback and the overview. The provider's series info for this playlist and id supplies
 * the episodes grouped by season key. When the provider load ends, the keys are sorted, the first
 * becomes the active season, and loading is cleared, which enables the empty message and the
 * request link. The season chips change activeSeason, which selects the episode list the rows
 * show, and each row's play action is built with the active season and the poster.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.TmdbTv
import com.dortatra.tv.data.XtreamEpisode
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.requests.RequestContentSheet
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The phone's series page (the route of [mobileSeriesRoute]): the TMDB backdrop (the poster when it has none or it
 * fails) under the name, TMDB's overview, the provider's seasons as chips and the chosen season's episodes; an
 * episode plays in the player.
 */
@Composable
fun MobileSeriesDetailScreen(nav: NavController, playlistId: String, seriesId: String, seriesName: String, posterUrl: String?) {
    val ctx = LocalContext.current
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    val tmdb = remember { mutableStateOf<TmdbTv?>(null) }
    val episodesBySeason = remember { mutableStateOf<Map<String, List<XtreamEpisode>>>(emptyMap()) }
    val xtreamSeasonKeys = remember { mutableStateOf<List<String>>(emptyList()) }
    val activeSeason = remember { mutableStateOf<String?>(null) }
    val useFallbackBackdrop = remember { mutableStateOf(false) }
    var loading by remember { mutableStateOf(true) }

    // Keyed on the name alone, so it reruns only when the name changes. Any failure leaves tmdb
    // null, and the page simply omits the TMDB parts.
    LaunchedEffect(seriesName) {
        tmdb.value = runCatching { withContext(Dispatchers.IO, MobileSeriesDetailScreenMobileSeriesDetailScreenClosure2x1x1x1(seriesName)) }.getOrNull()
    }
    LaunchedEffect(playlist?.id, seriesId) {
        val p = playlist
        // With no playlist, or when the info load fails, info is null. The page then ends with no
        // seasons, no episodes and the No episodes available message.
        val info = if (p == null) null else runCatching {
            withContext(Dispatchers.IO, MobileSeriesDetailScreenMobileSeriesDetailScreenInfoClosure1x1x1x1(p, seriesId, seriesName))
        }.getOrNull()
        val episodes = info?.episodes.orEmpty()
        episodesBySeason.value = episodes
        // Keys are ordered by the comparator closure, and the first key after sorting becomes the
        // active season. With no keys, activeSeason is null.
        xtreamSeasonKeys.value = episodes.keys.sortedWith(MobileSeriesDetailScreenMobileSeriesDetailScreenInvokeSuspendInlinedCompareByClosure1x1x1())
        activeSeason.value = xtreamSeasonKeys.value.firstOrNull()
        loading = false
    }

    val showRequestModal = remember { mutableStateOf(false) }
    val backdrop = TmdbService.img(tmdb.value?.backdrop_path, "w1280")
    // The hero uses the poster when the fallback flag is set (the flag is handed to the hero
    // closure) or when img returned no backdrop URL. posterUrl may itself be null.
    val heroUrl = if (useFallbackBackdrop.value || backdrop == null) posterUrl else backdrop
    // The poster passed to playback prefers the route's posterUrl, then TMDB's poster; orEmpty
    // keeps the result non-null.
    val poster = posterUrl ?: TmdbService.img(tmdb.value?.poster_path).orEmpty()
    // A null active season and a key missing from the map both give an empty list.
    val episodes = episodesBySeason.value[activeSeason.value].orEmpty()

    LazyColumn(Modifier.fillMaxSize().background(bgBlack)) {
        item(key = "hero") { MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x1(heroUrl, useFallbackBackdrop, seriesName)(this) }
        tmdb.value?.overview?.takeIf { it.isNotBlank() }?.let { overview ->
            item(key = "overview") {
                Text(overview, color = textSecondary, fontSize = 14.sp, lineHeight = 20.sp, modifier = Modifier.padding(horizontal = 18.dp))
            }
        }
        // Chips appear only when the provider returned at least one season key.
        if (xtreamSeasonKeys.value.isNotEmpty()) {
            item(key = "seasons") { MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x2(xtreamSeasonKeys, activeSeason)(this) }
        }
        items(episodes, key = MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x3) { episode ->
            val onPlay = remember(playlist, episode, activeSeason.value) {
                MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x4x1x1x1(
                    playlist, episode, seriesName, activeSeason.value, nav, playlistId, poster,
                )
            }
            EpisodeRow(episode, onPlay)
        }
        // Shown only after the load ends, so a slow load never shows a false empty message. It
        // also appears when the chosen season has no episodes.
        if (!loading && episodes.isEmpty()) {
            item(key = "empty") {
                Text("No episodes available.", color = textSecondary, fontSize = 14.sp, modifier = Modifier.padding(18.dp))
            }
        }
        // The request link appears once loading ends, whether or not any episodes exist.
        if (!loading) {
            item(key = "request") {
                Text(
                    "Request missing episodes", color = cyan, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.clickable(onClick = MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x5x1x1x1(showRequestModal)).padding(18.dp),
                )
            }
        }
    }
    // The sheet is drawn after the LazyColumn and stays up until its dismiss callback clears the
    // flag.
    if (showRequestModal.value) RequestContentSheet(playlistId, onDismiss = { showRequestModal.value = false })
}

/** A season's chip; the active one is filled with cyan. */
@Composable
internal fun SeasonChip(label: String, isSelected: Boolean, onClick: () -> Unit) {
    Text(
        label,
        color = if (isSelected) bgBlack else textPrimary,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(if (isSelected) cyan else surfaceNavy)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 7.dp),
    )
}

/** An episode: its number and title, its plot and length. */
@Composable
private fun EpisodeRow(episode: XtreamEpisode, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 18.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed 34dp number column keeps the titles aligned across rows.
        Text("${episode.episode_num}", color = cyan, fontSize = 18.sp, fontWeight = FontWeight.Black, modifier = Modifier.width(34.dp))
        Column(Modifier.weight(1f)) {
            Text(episode.title, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The plot and duration lines are each skipped when info is null or the text is blank,
            // so such episodes show only their title line.
            episode.info?.plot?.takeIf { it.isNotBlank() }?.let {
                Spacer(Modifier.height(2.dp))
                Text(it, color = textSecondary, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            episode.info?.duration?.takeIf { it.isNotBlank() }?.let { Text(it, color = textSecondary, fontSize = 11.sp) }
        }
    }
}
