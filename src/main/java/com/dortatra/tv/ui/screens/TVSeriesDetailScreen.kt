/*
 * Shows one provider series with TMDB details layered over it. A first effect, keyed on the series
 * id, hands the state holders for the episode map, TMDB show, selected season and loading flag to
 * a loading step. A second effect fetches the chosen season's TMDB detail whenever the show or
 * season changes. Season tabs come from the numeric episode-map keys, and the episode list comes
 * from the selected season, with TMDB names matched by episode number. Playing goes through
 * playEpisode, which stores the whole series in play order in NextEpisodeContext before
 * navigating, so the player can go on to the next episode.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.SubcomposeAsyncImage
import com.dortatra.tv.data.NextEpisodeContext
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.TmdbCastMember
import com.dortatra.tv.data.TmdbEpisode
import com.dortatra.tv.data.TmdbSeasonDetail
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.TmdbTv
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamEpisode
import com.dortatra.tv.ui.screens.home.EnterKeyHandler
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable
import kotlinx.coroutines.launch

/**
 * A series of the provider (route `series/{playlistId}/{seriesId}/{title}`): its TMDB details over the backdrop,
 * the cast (each opening the person's filmography), a tab per season the provider has, and the season's
 * episodes — named from TMDB when it knows them — each playing the provider's episode.
 */
@Composable
fun TVSeriesDetailScreen(nav: NavController, playlistId: String, seriesId: String, seriesName: String) {
    val ctx = LocalContext.current
    // Looked up once per playlistId and may be null; everything that needs the provider's host or
    // credentials is skipped when it is.
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    // Keyed by the provider's season strings and empty until loaded; these keys are the only
    // source of the season tabs and of the player's queue.
    val xtreamEpisodesBySeason = remember { mutableStateOf<Map<String, List<XtreamEpisode>>>(emptyMap()) }
    val tmdbTv = remember { mutableStateOf<TmdbTv?>(null) }
    // Stays null until a season is chosen; while it is null, the episode lookup below uses a null
    // key, finds nothing, and shows no episodes.
    val selectedSeasonNum = remember { mutableStateOf<Int?>(null) }
    val loading = remember { mutableStateOf(true) }
    val tmdbSeason = remember { mutableStateOf<TmdbSeasonDetail?>(null) }
    LaunchedEffect(seriesId) {
        // Without a playlist there is nothing to fetch, so loading ends at once and the screen
        // shows its empty state. Otherwise the state holders are handed to the loading step, which
        // runs in this effect's scope and restarts if seriesId changes.
        if (playlist == null) loading.value = false
        else TVSeriesDetailScreenTVSeriesDetailScreenClosure1x1x1(
            seriesName, playlist, seriesId, xtreamEpisodesBySeason, tmdbTv, selectedSeasonNum, loading,
        ).invoke(this)
    }
    val tv = tmdbTv.value
    val season = selectedSeasonNum.value
    // The previous season's detail is cleared first so its TMDB names are never matched against
    // the new season's episode numbers while the new detail is still loading.
    LaunchedEffect(tv?.id, season) {
        tmdbSeason.value = null
        if (tv != null && season != null) TVSeriesDetailScreenTVSeriesDetailScreenClosure2x1x1(tv, season, tmdbSeason).invoke(this)
    }

    // This ordered key list is also passed to playEpisode, so the tab order and the order of the
    // player's queue come from the same sort.
    val seasonKeys = xtreamEpisodesBySeason.value.keys.sortedWith(TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedCompareByClosure4x6x4x1x1x1x1())
    // Keys that are not numbers get no tab. For example, keys "1", "2" and "extras" give tabs 1
    // and 2, yet "extras" stays in seasonKeys and so still goes into the play queue.
    val seasons = seasonKeys.mapNotNull { it.toIntOrNull() }
    // Uses the same episode sort as playEpisode, so the row order on screen matches the order the
    // player moves through.
    val episodes = xtreamEpisodesBySeason.value[season?.toString()].orEmpty()
        .sortedWith(TVSeriesDetailScreenTVSeriesDetailScreenInvokeLambdaInlinedSortedByClosure4x6x4x1x1x1x10x1())
    val cast = tv?.credits?.cast.orEmpty()

    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    val firstFocus = remember { FocusRequester() }
    // Fires when loading flips to false and moves focus to the first season tab, the only item
    // holding firstFocus.
    LaunchedEffect(loading.value) { if (!loading.value) focusOnceLaidOut(firstFocus) }
    // Focus on the top row brings the screen back to its top.
    val toTop = Modifier.onFocusChanged { if (it.hasFocus) scope.launch { TVSeriesDetailScreenTVSeriesDetailScreenClosure4x2x1x1(scrollState).invoke(this) } }
    // Does nothing without a playlist; passes the episode map as it stands at click time.
    val play: (XtreamEpisode) -> Unit = { ep -> playlist?.let { playEpisode(nav, playlistId, it, seriesName, seasonKeys, xtreamEpisodesBySeason.value, ep) } }

    Box(Modifier.fillMaxSize().background(bgBlack)) {
        // Full-screen backdrop behind everything; loading and error draw nothing, so the black
        // background shows until an image arrives.
        SubcomposeAsyncImage(
            model = TmdbService.img(tv?.backdrop_path, "w1280"),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            loading = {},
            error = {},
            modifier = Modifier.fillMaxSize().graphicsLayer(TVSeriesDetailScreenTVSeriesDetailScreenClosure4x1x1),
        )
        Column(Modifier.fillMaxSize().verticalScroll(scrollState).padding(horizontal = 48.dp, vertical = 28.dp)) {
            // Falls back to the name from the route when TMDB has no show yet or gives a blank
            // name.
            Text(tv?.name?.takeIf { it.isNotBlank() } ?: seriesName, color = textPrimary, fontSize = 30.sp,
                fontWeight = FontWeight.Black, fontFamily = inter, maxLines = 1)
            Spacer(Modifier.height(6.dp))
            // Missing parts are dropped before joining, so no stray separators appear. For
            // example, one season, genre Drama and a vote of 7.26 give "1 season · Drama · ★ 7.3".
            // The year is the first four characters of the air date.
            Text(
                listOfNotNull(
                    tv?.first_air_date?.take(4)?.takeIf { it.isNotBlank() },
                    seasons.size.takeIf { it > 0 }?.let { if (it == 1) "1 season" else "$it seasons" },
                    tv?.genres?.takeIf { it.isNotEmpty() }?.joinToString(", ") { it.name },
                    tv?.vote_average?.takeIf { it > 0 }?.let { "★ %.1f".format(it) },
                ).joinToString(" · "),
                color = textSecondary, fontSize = 13.sp, fontFamily = inter,
            )
            Spacer(Modifier.height(10.dp))
            // "Loading…" appears only while loading and without an overview; after loading, a
            // missing overview leaves the line empty.
            Text(
                tv?.overview?.takeIf { it.isNotBlank() } ?: if (loading.value) "Loading…" else "",
                color = Color(0xFFE2E8F0), fontSize = 14.sp, lineHeight = 20.sp, fontFamily = inter, maxLines = 4,
                modifier = Modifier.fillMaxWidth(0.7f),
            )
            // The cast row exists only when TMDB lists cast; when present it is the top row and
            // carries toTop.
            if (cast.isNotEmpty()) {
                Spacer(Modifier.height(18.dp))
                SectionTitle("CAST")
                // The end padding lets the last card scroll clear of the right edge.
                LazyRow(
                    modifier = toTop,
                    contentPadding = PaddingValues(end = 48.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    // Cards are built by index, with the key and content type taken from each cast
                    // member; nav and playlistId go to the card content for its click.
                    items(
                        count = cast.size,
                        key = TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedItemsIndexedDefaultClosure4x6x2x1x1(TVSeriesDetailScreenTVSeriesDetailScreenClosure4x6x2x1x1, cast),
                        contentType = TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedItemsIndexedDefaultClosure4x6x2x1x2(cast),
                    ) { i -> TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedItemsIndexedDefaultClosure4x6x2x1x3(cast, nav, playlistId)(this, i) }
                }
            }
            if (seasons.isNotEmpty()) {
                Spacer(Modifier.height(18.dp))
                SectionTitle("SEASONS")
                // With no cast row, the season row is the top row and takes over scrolling back to
                // the top on focus.
                LazyRow(
                    modifier = if (cast.isEmpty()) toTop else Modifier,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The key function is widened to take Any? so it fits the helper below; the
                    // cast is unchecked.
                    @Suppress("UNCHECKED_CAST")
                    val key = TVSeriesDetailScreenTVSeriesDetailScreenClosure4x6x3x1x1 as (Any?) -> Any
                    items(
                        count = seasons.size,
                        key = TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedItemsDefaultClosure4x6x3x1x2(key, seasons),
                        contentType = TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedItemsDefaultClosure4x6x3x1x3(
                            TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedItemsDefaultClosure4x6x3x1x1, seasons,
                        ),
                    ) { i ->
                        Box(if (i == 0) Modifier.focusRequester(firstFocus) else Modifier) {
                            // The tab content gets the season list and the selected-season state,
                            // so choosing a tab sets selectedSeasonNum and so triggers the TMDB
                            // season effect above.
                            TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedItemsDefaultClosure4x6x3x1x4(seasons, selectedSeasonNum)(this@items, i)
                        }
                    }
                }
            }
            Spacer(Modifier.height(14.dp))
            // Shown only after loading, so it does not flash while fetching; it also shows when no
            // season is selected.
            if (!loading.value && episodes.isEmpty()) {
                Text("No episodes available.", color = textSecondary, fontSize = 14.sp, fontFamily = inter)
            }
            // If TMDB repeats an episode number, the last one wins; a provider episode whose
            // number TMDB lacks gets null and keeps its own title.
            val named = tmdbSeason.value?.episodes.orEmpty().associateBy { it.episode_number }
            episodes.forEach { ep ->
                EpisodeRow(ep, named[ep.episode_num]) { play(ep) }
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

/** Opens [ep] in the player, handing it the whole series in order so the player can go on to the next one. */
private fun playEpisode(
    nav: NavController, playlistId: String, p: Playlist, seriesName: String, seasonKeys: List<String>,
    bySeason: Map<String, List<XtreamEpisode>>, ep: XtreamEpisode,
) {
    // Flattens the seasons in seasonKeys order, each season sorted as on screen, and pairs each
    // episode with its season key. For example, keys "1" and "2" with 3 and 2 episodes give 5
    // entries, and the first episode of season 2 sits at index 3.
    val all = seasonKeys.flatMap { s ->
        bySeason[s].orEmpty().sortedWith(TVSeriesDetailScreenTVSeriesDetailScreenInvokeLambdaInlinedSortedByClosure4x6x4x1x1x1x10x1())
            .map { s to it }
    }
    // The season number comes from the key the episode was found under, then from the episode's
    // own season field, then 0.
    val seasonOf = all.firstOrNull { it.second.id == ep.id }?.first?.toIntOrNull() ?: ep.season ?: 0
    // Set before navigate so the player finds the series when it starts.
    NextEpisodeContext.set(
        NextEpisodeContext.Context(
            displayTitle = seriesName, playlistId = playlistId, host = p.host, username = p.username, password = p.password,
            episodes = all.map { (s, e) ->
                NextEpisodeContext.Episode(e.id, e.container_extension ?: "mp4", s.toIntOrNull() ?: 0, e.episode_num, e.title,
                    overview = e.info?.plot, runtimeMinutes = e.info?.duration_secs?.let { it / 60 })
            },
            currentIndex = all.indexOfFirst { it.second.id == ep.id }.coerceAtLeast(0),
        ),
    )
    val url = XtreamApi.episodeUrl(p.host, p.username, p.password, ep.id, ep.container_extension)
    // For example, season 2 episode 5 gives "Name S2E5".
    val title = "$seriesName S${seasonOf}E${ep.episode_num}"
    // URL and title are encoded so their slashes and spaces stay inside one route segment; the
    // last segment is passed as false.
    nav.navigate("player/$playlistId/${Uri.encode(url)}/${Uri.encode(title)}/false")
}

@Composable
private fun SectionTitle(title: String) {
    Text(title, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Black, fontFamily = inter, letterSpacing = 3.sp)
    Spacer(Modifier.height(10.dp))
}

/** An episode: its number and name (TMDB's when known), runtime and synopsis; Enter plays it. */
@Composable
private fun EpisodeRow(ep: XtreamEpisode, tmdb: TmdbEpisode?, onClick: () -> Unit) {
    // TMDB's name when non-blank, else the provider title; TMDB's runtime is preferred over the
    // provider's seconds divided by 60.
    val name = tmdb?.name?.takeIf { it.isNotBlank() } ?: ep.title
    val minutes = tmdb?.runtime ?: ep.info?.duration_secs?.let { it / 60 }
    // Enter, through the key handler, and a click both call the same onClick, so remote and
    // pointer play the episode the same way.
    Row(
        Modifier
            .fillMaxWidth(0.85f)
            .onKeyEvent(EnterKeyHandler(onClick))
            .tvFocusable(shape = RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.PlayArrow, contentDescription = null, tint = cyan, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text("${ep.episode_num}. $name", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold, fontFamily = inter, maxLines = 1)
            (tmdb?.overview?.takeIf { it.isNotBlank() } ?: ep.info?.plot)?.let {
                Text(it, color = textSecondary, fontSize = 12.sp, fontFamily = inter, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
        }
        // Only positive runtimes are shown, so 0 or a provider duration under 60 seconds (which
        // divides to 0) shows nothing.
        minutes?.takeIf { it > 0 }?.let { Text("$it min", color = textSecondary, fontSize = 12.sp, fontFamily = inter) }
    }
}

/** A season's tab; the selected one is filled. */
@Composable
internal fun SeasonTab(num: Int, isSelected: Boolean, onClick: () -> Unit) {
    Box(
        Modifier
            .onKeyEvent(EnterKeyHandler(onClick))
            .tvFocusable(shape = RoundedCornerShape(18.dp))
            .clickable(onClick = onClick)
            .background(if (isSelected) cyan.copy(alpha = 0.25f) else Color(0x14FFFFFF), RoundedCornerShape(18.dp))
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        Text("Season $num", color = if (isSelected) cyan else textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold, fontFamily = inter)
    }
}

/** A cast member: the round photo, the name and the character. */
@Composable
internal fun SeriesCastCard(castMember: TmdbCastMember, onClick: () -> Unit) {
    Column(
        Modifier
            .width(104.dp)
            .onKeyEvent(EnterKeyHandler(onClick))
            .tvFocusable(shape = RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The person icon stands in while the photo loads and when it fails or the path is
        // missing.
        SubcomposeAsyncImage(
            model = TmdbService.img(castMember.profile_path, "w185"),
            contentDescription = castMember.name,
            contentScale = ContentScale.Crop,
            loading = { CastPhotoMissing() },
            error = { CastPhotoMissing() },
            modifier = Modifier.size(72.dp).clip(CircleShape).background(surfaceElev),
        )
        Spacer(Modifier.height(6.dp))
        Text(castMember.name, color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = inter,
            maxLines = 1, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center)
        Text(castMember.character, color = textSecondary, fontSize = 11.sp, fontFamily = inter,
            maxLines = 1, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center)
    }
}

@Composable
private fun CastPhotoMissing() {
    // Fills the circular photo slot and centres a dim person icon in it.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Icon(Icons.Filled.Person, contentDescription = null, tint = Color(0x55FFFFFF), modifier = Modifier.size(32.dp))
    }
}
