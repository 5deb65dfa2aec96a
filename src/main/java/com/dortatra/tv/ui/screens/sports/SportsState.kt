package com.dortatra.tv.ui.screens.sports

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.sports.SportsChannelMatcher
import com.dortatra.tv.data.sports.SportsGame
import com.dortatra.tv.data.sports.SportsHomeResponse
import com.dortatra.tv.data.sports.SportsLeagueResponse
import com.dortatra.tv.data.sports.SportsPpvEvent
import com.dortatra.tv.data.sports.SportsPpvListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The sports page's data: loaded off the main thread, null / empty until it comes (or when it fails).

/** The sports home (hero, PPV, leagues), loaded once while the page shows. */
@Composable
fun rememberSportsHome(): SportsHomeResponse? = produceState<SportsHomeResponse?>(null) {
    value = withContext(Dispatchers.IO, SportsStateRememberSportsHomeClosure1x1x1())
}.value

/** The home loaded anew each time this enters the composition (the Live pill), so the statuses are those of now. */
@Composable
fun rememberSportsHomeFresh(): SportsHomeResponse? = produceState<SportsHomeResponse?>(null) {
    value = withContext(Dispatchers.IO, SportsStateRememberSportsHomeFreshClosure1x1x1())
}.value

/** League [slug]'s games for the next [days] days; null again while another league loads. */
@Composable
fun rememberSportsLeague(slug: String, days: Int): SportsLeagueResponse? {
    val state = remember(slug, days) { mutableStateOf<SportsLeagueResponse?>(null) }
    LaunchedEffect(slug, days) { state.value = withContext(Dispatchers.IO, SportsStateRememberSportsLeagueClosure1x1x1(slug, days)) }
    return state.value
}

@Composable
fun rememberSportsPpv(): SportsPpvListResponse? = produceState<SportsPpvListResponse?>(null) {
    value = withContext(Dispatchers.IO, SportsStateRememberSportsPpvClosure1x1x1())
}.value

/** The live channels of [playlist]. */
@Composable
fun rememberLiveChannels(playlist: Playlist?): List<MediaCard> = produceState(emptyList<MediaCard>(), playlist) {
    if (playlist != null) value = withContext(Dispatchers.IO, SportsStateRememberLiveChannelsClosure1x1x1(playlist))
}.value

@Composable
fun rememberChannelIndex(channels: List<MediaCard>): SportsChannelMatcher.ChannelIndex? =
    produceState<SportsChannelMatcher.ChannelIndex?>(null, channels) {
        value = withContext(Dispatchers.Default, SportsStateRememberChannelIndexClosure1x1x1(channels))
    }.value

/** Every game with its broadcaster's channel, matched once [index] is there (a placeholder card until then or without a match). */
@Composable
fun rememberPlayableGames(games: List<SportsGame>, index: SportsChannelMatcher.ChannelIndex?): List<Pair<SportsGame, MediaCard>> =
    produceState(emptyList<Pair<SportsGame, MediaCard>>(), games, index) {
        value = withContext(Dispatchers.Default, SportsStateRememberPlayableGamesClosure1x1x1(games, index))
    }.value

/** The PPV events whose channel the playlist has, with that channel. */
@Composable
fun rememberPlayablePpv(events: List<SportsPpvEvent>, index: SportsChannelMatcher.ChannelIndex?): List<Pair<SportsPpvEvent, MediaCard>> =
    produceState(emptyList<Pair<SportsPpvEvent, MediaCard>>(), events, index) {
        value = withContext(Dispatchers.Default, SportsStateRememberPlayablePpvClosure1x1x1(events, index))
    }.value

/** A card naming a broadcaster the playlist doesn't have (stream id 0: nothing to play); the game's sheet finds its channels. */
internal fun syntheticChannelCard(name: String): MediaCard =
    MediaCard(id = "synthetic:$name", title = name, posterUrl = null, rating = null, streamId = 0, seriesId = 0, containerExtension = null, kind = "live")
