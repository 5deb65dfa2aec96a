/*
 * Shows one provider movie with its TMDB details. A single effect loads two nullable states: the
 * provider's stream entry (card) and the TMDB record (movie). Everything drawn reads from those
 * two states, so each field falls back to the card or the route title until TMDB answers, or for
 * good if it never does. Play builds the provider stream URL and navigates to the player route,
 * Trailer navigates to the trailer route with a YouTube key, and each cast card opens the
 * filmography route. DetailButton is the focus-coloured button used for Play and Trailer, and
 * PosterMissing is a centred movie-icon placeholder that fills its parent.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Theaters
import androidx.compose.material3.Icon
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.SubcomposeAsyncImage
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.TmdbMovie
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.TmdbVideo
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.ui.screens.home.EnterKeyHandler
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable

/**
 * A movie of the provider (route `moviedetail/{playlistId}/{streamId}/{title}`): its TMDB details (found by the
 * provider's title and year) over the backdrop — poster, year, runtime, genres, rating, overview — Play (the
 * provider's stream in the player), the trailer when TMDB has one, and the cast, each opening the person's
 * filmography.
 */
@Composable
fun TVMovieDetailScreen(nav: NavController, playlistId: String, streamId: Int, title: String) {
    val ctx = LocalContext.current
    // Keyed on playlistId, so the store lookup runs again only when the route's playlist changes.
    // It is null when no playlist matches; then the card never loads and Play does nothing.
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    // The provider's entry for this stream. It supplies the container extension for the play URL
    // and serves as the fallback for the poster and the rating.
    var card by remember { mutableStateOf<MediaCard?>(null) }
    var movie by remember { mutableStateOf<TmdbMovie?>(null) }
    var loading by remember { mutableStateOf(true) }
    // Keyed on streamId and title, so opening another movie restarts the load. The provider's
    // whole movie list is fetched and searched for a matching streamId. A failing request is
    // caught by runCatching, and the card then just stays null.
    LaunchedEffect(streamId, title) {
        playlist?.let { p ->
            card = runCatching { XtreamApi.getAllStreams(p.host, p.username, p.password, "movie") }
                .getOrNull()?.firstOrNull { it.streamId == streamId }
        }
        // getMovie runs only when searchMovie returned something; otherwise movie stays null and
        // every TMDB-backed field uses its fallback.
        movie = TmdbService.searchMovie(title, null)?.let { TmdbService.getMovie(it) }
        // Cleared even when both lookups came back empty, so the overview text changes from
        // "Loading…" to blank instead of spinning forever.
        loading = false
    }

    // Prefers a YouTube video typed "Trailer", else takes the first YouTube video of any type. For
    // example, [Teaser on YouTube, Trailer on Vimeo] gives the teaser. The result is null when
    // TMDB lists no YouTube video, and that hides the Trailer button.
    val trailer = movie?.videos?.results.orEmpty().let { v ->
        v.firstOrNull { it.site == "YouTube" && it.type == "Trailer" } ?: v.firstOrNull { it.site == "YouTube" }
    }
    // Does nothing without a playlist. The URL and the title are Uri.encode'd because each becomes
    // a single path segment of the player route; a raw slash in the stream URL would split it into
    // extra segments. The container extension is passed as null when the card did not load.
    val play: () -> Unit = {
        playlist?.let { p ->
            val url = XtreamApi.movieUrl(p.host, p.username, p.password, streamId, card?.containerExtension)
            nav.navigate("player/$playlistId/${Uri.encode(url)}/${Uri.encode(title)}/false")
        }
    }
    val playFocus = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once per entry into composition, and it lands on the
    // Play button that carries this requester.
    LaunchedEffect(Unit) { focusOnceLaidOut(playFocus) }

    Box(Modifier.fillMaxSize().background(bgBlack)) {
        // The backdrop is drawn at 35% alpha behind everything. Its path is null until TMDB loads,
        // so the loading or error slot shows meanwhile.
        SubcomposeAsyncImage(
            model = TmdbService.img(movie?.backdrop_path, "w1280"),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            loading = `ComposableSingletons$TVMovieDetailScreenKt`.lambda_1,
            error = `ComposableSingletons$TVMovieDetailScreenKt`.lambda_2,
            modifier = Modifier.fillMaxSize().graphicsLayer { alpha = 0.35f },
        )
        // Fades from opaque black on the left to transparent on the right, so the text column
        // stays readable over a bright backdrop.
        Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(bgBlack, Color(0x9905080F), Color.Transparent))))
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 48.dp, vertical = 32.dp)) {
            Row {
                // Uses the TMDB poster first. When img yields null, it falls back to the provider
                // poster, and a blank provider URL counts as none so the error slot shows instead
                // of a failed load.
                SubcomposeAsyncImage(
                    model = TmdbService.img(movie?.poster_path) ?: card?.posterUrl?.takeIf { it.isNotBlank() },
                    contentDescription = title,
                    contentScale = ContentScale.Crop,
                    loading = `ComposableSingletons$TVMovieDetailScreenKt`.lambda_3,
                    error = `ComposableSingletons$TVMovieDetailScreenKt`.lambda_4,
                    modifier = Modifier.size(width = 170.dp, height = 255.dp).clip(RoundedCornerShape(10.dp)).background(surfaceElev),
                )
                Spacer(Modifier.width(28.dp))
                Column(Modifier.weight(1f)) {
                    // The TMDB title wins unless it is blank; otherwise the title from the route
                    // is shown.
                    Text(movie?.title?.takeIf { it.isNotBlank() } ?: title, color = textPrimary, fontSize = 30.sp,
                        fontWeight = FontWeight.Black, fontFamily = inter, maxLines = 2)
                    Spacer(Modifier.height(6.dp))
                    Text(metaLine(movie, card), color = textSecondary, fontSize = 13.sp, fontFamily = inter)
                    movie?.tagline?.takeIf { it.isNotBlank() }?.let {
                        Spacer(Modifier.height(8.dp))
                        Text(it, color = cyan, fontSize = 14.sp, fontStyle = FontStyle.Italic, fontFamily = inter)
                    }
                    Spacer(Modifier.height(10.dp))
                    // While loading and with no overview yet this shows "Loading…". After loading
                    // with no overview it is empty, and it is capped at six lines.
                    Text(
                        movie?.overview?.takeIf { it.isNotBlank() } ?: if (loading) "Loading…" else "",
                        color = Color(0xFFE2E8F0), fontSize = 14.sp, lineHeight = 20.sp, fontFamily = inter, maxLines = 6,
                    )
                    Spacer(Modifier.height(18.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Play always exists and carries the requester that receives the initial
                        // focus.
                        DetailButton("Play", Icons.Filled.PlayArrow, Modifier.focusRequester(playFocus), play)
                        trailer?.let { t: TmdbVideo ->
                            DetailButton("Trailer", Icons.Filled.Theaters, Modifier) {
                                nav.navigate("trailer/${Uri.encode(t.key)}/${Uri.encode(title)}")
                            }
                        }
                    }
                }
            }
            // The CAST heading and the row are skipped when TMDB gave no cast. Keys join the
            // person id and the billing order, so one person listed in two roles still gets
            // distinct keys.
            val cast = movie?.credits?.cast.orEmpty()
            if (cast.isNotEmpty()) {
                Spacer(Modifier.height(24.dp))
                Text("CAST", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Black, fontFamily = inter, letterSpacing = 3.sp)
                Spacer(Modifier.height(10.dp))
                LazyRow(contentPadding = PaddingValues(end = 48.dp), horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    items(cast, key = { "cast-${it.id}-${it.order}" }) { c -> SeriesCastCard(c, OpenPersonAction(nav, playlistId, c)) }
                }
            }
        }
    }
}

/** "2019 · 1h 44m · Action, Thriller · ★ 7.1", from TMDB, else the provider's rating. */
private fun metaLine(movie: TmdbMovie?, card: MediaCard?): String = listOfNotNull(
    movie?.release_date?.take(4)?.takeIf { it.isNotBlank() },
    movie?.runtime?.takeIf { it > 0 }?.let { if (it >= 60) "${it / 60}h ${it % 60}m" else "${it}m" },
    movie?.genres?.takeIf { it.isNotEmpty() }?.joinToString(", ") { it.name },
    (movie?.vote_average?.takeIf { it > 0 }?.let { "%.1f".format(it) } ?: card?.rating?.takeIf { it.isNotBlank() && it != "0" })
        ?.let { "★ $it" },
).joinToString(" · ")

/** A labelled button of the details screens (Play, Trailer). */
@Composable
internal fun DetailButton(label: String, icon: ImageVector, modifier: Modifier, onClick: () -> Unit) {
    // Mirrors focus so the button can invert: a cyan background with black icon and label when
    // focused, a faint white background with primary-coloured content otherwise.
    var focused by remember { mutableStateOf(false) }
    // onFocusChanged is placed ahead of the focusable modifiers so it observes their focus.
    // EnterKeyHandler and clickable both call onClick, covering a remote's Enter key as well as a
    // click.
    Row(
        modifier
            .onFocusChanged { focused = it.isFocused }
            .onKeyEvent(EnterKeyHandler(onClick))
            .tvFocusable(shape = RoundedCornerShape(22.dp))
            .clickable(onClick = onClick)
            .background(if (focused) cyan else Color(0x26FFFFFF), RoundedCornerShape(22.dp))
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = if (focused) bgBlack else textPrimary, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(label, color = if (focused) bgBlack else textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = inter)
    }
}

/** Stands in for a poster TMDB and the provider could not give. */
@Composable
internal fun PosterMissing() {
    // Fills whatever slot it is given, for example an image's loading or error slot, with the
    // elevated surface colour and a dim centred icon.
    Box(Modifier.fillMaxSize().background(surfaceElev), contentAlignment = Alignment.Center) {
        Icon(Icons.Filled.Movie, contentDescription = null, tint = Color(0x55FFFFFF), modifier = Modifier.size(40.dp))
    }
}
