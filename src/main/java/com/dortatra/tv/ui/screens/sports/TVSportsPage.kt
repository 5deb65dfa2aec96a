/*
 * Builds the sports page and the labels its cards and the game sheet share. TVSportsPage resolves
 * the playlist, loads the sports home and builds a channel index from the playlist's live
 * channels. It keeps the picked pill and the id of the game whose sheet is open in saveable state.
 * The pill picks the rail's source: the home's games for All, a freshly loaded home filtered to
 * live games for Live, the PPV list for PPV, or one league's next seven days. Games and events are
 * paired with channels through the index. While a game is picked, only its GameChannelSheet is
 * drawn.
 */
package com.dortatra.tv.ui.screens.sports

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.sports.SportsGame
import com.dortatra.tv.data.sports.SportsHomeResponse
import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** How far ahead a league's pill lists its games. */
private const val LEAGUE_DAYS = 7

/**
 * The sports page: the hero, a row of pills (All, Live, PPV, then each league of the home), and the picked
 * pill's cards. A game's card opens its [GameChannelSheet], whose channels play; a PPV card plays its channel.
 * [firstItemFocus] is the first pill's; D-pad UP from the pills runs [onUpFromRow], DOWN from the cards
 * [onDownFromRow] (when the page sits among others).
 */
@Composable
fun TVSportsPage(
    nav: NavController,
    playlistId: String,
    firstItemFocus: FocusRequester,
    onUpFromRow: () -> Unit,
    onDownFromRow: (() -> Unit)?,
) {
    val ctx = LocalContext.current
    // The playlist is read once per playlistId. When it is null, the live channels stay empty and
    // a PPV card's OK plays nothing.
    val playlist = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    val home = rememberSportsHome()
    // The index stays null until the live channels have loaded and been indexed.
    val index = rememberChannelIndex(rememberLiveChannels(playlist))
    var selected by rememberSaveable { mutableStateOf("all") }
    // This holds the id of the game whose sheet is open; null shows the page.
    var pickerGameId by rememberSaveable { pickerGameIdState() }
    val railFocus = remember { FocusRequester() }
    // The pills are rebuilt only when the home response changes.
    val pills = remember(home) { leaguePills(home) }

    // Only league slugs load a league, and the three fixed slugs never do. Moving to another pill
    // removes this call, and its state, from the composition.
    val league = if (selected !in listOf("all", "live", "ppv")) rememberSportsLeague(selected, LEAGUE_DAYS) else null
    // Entering Live composes this call anew, so each visit loads a fresh home.
    val fresh = if (selected == "live") rememberSportsHomeFresh() else null
    // Null means not loaded yet. On PPV this stays null, because league is null there, but the PPV
    // branches below are checked first.
    val games: List<SportsGame>? = remember(selected, home, fresh, league) {
        when (selected) {
            "all" -> home?.leagues?.flatMap { it.games }?.sortedBy { it.start_utc }
            "live" -> fresh?.leagues?.flatMap { it.games }?.filter { it.status.equals("live", ignoreCase = true) }
            else -> league?.games
        }
    }
    // With games still null, pairing runs on an empty list.
    val playableGames = rememberPlayableGames(games.orEmpty(), index)
    val events = if (selected == "ppv") rememberSportsPpv()?.events else null
    val playablePpv = rememberPlayablePpv(events.orEmpty(), index)
    // The picked game is looked up in the current games. After a restore, the sheet comes back
    // only once games holding that id have loaded.
    val pickerGame = games?.firstOrNull { it.id == pickerGameId }

    LaunchedEffect(playlistId) { warmPlaylistEpg(ctx, playlistId) }

    // The URL and the name are encoded so that slashes in either cannot split the route's
    // segments.
    fun play(name: String, url: String) =
        nav.navigate("player/$playlistId/${Uri.encode(url)}/${Uri.encode(name)}/true")

    // Only KeyDown counts. UP is consumed only when focus moved to the first pill. DOWN is
    // consumed only when onDownFromRow exists; otherwise it falls through to normal focus search.
    val cardKeys = Modifier.onPreviewKeyEvent { e ->
        if (e.type != KeyEventType.KeyDown) false
        else if (e.key == Key.DirectionUp) runCatching { firstItemFocus.requestFocus() }.isSuccess
        else if (e.key == Key.DirectionDown && onDownFromRow != null) { onDownFromRow(); true }
        else false
    }
    // The game's sheet takes the whole screen, so nothing of the page beneath can take the focus.
    LaunchedEffect(pickerGame == null) { if (pickerGame == null) runCatching { firstItemFocus.requestFocus() } }
    // The page returns early while the sheet shows, so none of its focusables exist. When
    // pickerGame is null again, the effect above sends focus to the first pill.
    if (pickerGame != null) {
        GameChannelSheet(playlistId, pickerGame, onDismiss = { pickerGameId = null }, onPlay = ::play)
        return
    }
    Column(Modifier.fillMaxSize().background(bgBlack)) {
        // Before the home loads, the hero gets no slides and draws nothing.
        SportsHeroLayer(home?.hero.orEmpty(), Modifier.fillMaxWidth().height(220.dp))
        // DOWN from the pills aims at railFocus, which only the first card holds. runCatching
        // covers a rail showing a message instead.
        PillRow(pills, selected, firstItemFocus, onUpFromRow, onDown = { runCatching { railFocus.requestFocus() } }) { selected = it }
        // The league header appears only on a league pill once its response has come.
        if (league != null) {
            Text(
                "${league.league.name} · ${league.count} games in the next $LEAGUE_DAYS days",
                color = textSecondary, fontSize = 13.sp, fontFamily = inter, modifier = Modifier.padding(start = 48.dp, bottom = 6.dp),
            )
        }
        when {
            // For PPV: loading while events are null, then the empty message, then the rail.
            selected == "ppv" && events == null -> RailMessage("Loading PPV events…")
            selected == "ppv" && playablePpv.isEmpty() -> RailMessage("No PPV event on your playlist's channels.")
            selected == "ppv" -> CardRail(cardKeys) {
                // Cards are keyed by event id, and only the first card takes railFocus.
                itemsIndexed(playablePpv, key = { _, it -> it.first.id }) { i, (event, ch) ->
                    SportsCard("PPV", event.title, statusLabel(event.status, event.start_utc, null, null), ch.title, event.status, if (i == 0) railFocus else null) {
                        // OK builds the channel's live URL from the playlist's host, credentials
                        // and stream id.
                        playlist?.let { p -> play(ch.title, XtreamApi.liveUrl(p.host, p.username, p.password, ch.streamId)) }
                    }
                }
            }
            // Null games means still loading. A non-empty list can still show an empty rail until
            // the pairing produces its first result.
            games == null -> RailMessage("Loading games…")
            games.isEmpty() -> RailMessage("No games scheduled.")
            else -> CardRail(cardKeys) {
                // A game's card doesn't play: it opens the sheet by setting pickerGameId.
                itemsIndexed(playableGames, key = { _, it -> it.first.id }) { i, (game, ch) ->
                    SportsCard(
                        game.league?.name.orEmpty(), matchup(game), statusLabel(game.status, game.start_utc, game.score_away, game.score_home),
                        ch.title, game.status, if (i == 0) railFocus else null,
                    ) { pickerGameId = game.id }
                }
            }
        }
    }
}

/** All, Live and PPV, then the home's leagues in their order. */
private fun leaguePills(home: SportsHomeResponse?): List<LeaguePill> =
    listOf(LeaguePill("all", "All", cyan), LeaguePill("live", "Live", red), LeaguePill("ppv", "PPV", red)) +
        home?.leagues.orEmpty().map { it.league }.sortedBy { it.display_order }.map { l ->
            val accent = l.accent?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() } ?: cyan
            // A league's accent string goes through Android's colour parser. A missing or
            // unparseable value falls back to cyan.
            LeaguePill(l.slug, l.name, accent, l.logo_url)
        }

/**
 * The pills scroll sideways. The row's handler takes UP and DOWN from any pill, while LEFT and
 * RIGHT fall through to move between pills.
 */
@Composable
private fun PillRow(
    pills: List<LeaguePill>,
    selected: String,
    firstFocus: FocusRequester,
    onUp: () -> Unit,
    onDown: () -> Unit,
    onSelect: (String) -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 48.dp, vertical = 10.dp).onPreviewKeyEvent { e ->
            if (e.type != KeyEventType.KeyDown) false
            else if (e.key == Key.DirectionUp) { onUp(); true }
            else if (e.key == Key.DirectionDown) { onDown(); true }
            else false
        },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Only the first pill takes firstFocus, the requester the page's callers use to enter the
        // page.
        pills.forEachIndexed { i, pill ->
            var focused by remember { mutableStateOf(false) }
            // Focus alone doesn't pick a pill; OK on it does, through onSelect.
            val on = pill.slug == selected
            // A focused pill fills with its full accent, the picked pill with a 30% tint, and the
            // others with faint white.
            Row(
                Modifier
                    .then(if (i == 0) Modifier.focusRequester(firstFocus) else Modifier)
                    .onFocusChanged { focused = it.isFocused }
                    .background(if (focused) pill.accent else if (on) pill.accent.copy(alpha = 0.3f) else Color(0x14FFFFFF), RoundedCornerShape(18.dp))
                    .tvFocusable(shape = RoundedCornerShape(18.dp), fillOnFocus = false)
                    .clickableWithEnter { onSelect(pill.slug) }
                    .padding(horizontal = 16.dp, vertical = 7.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A logo shows only when the pill has a logoUrl.
                if (pill.logoUrl != null) AsyncImage(model = pill.logoUrl, contentDescription = null, modifier = Modifier.size(18.dp).padding(end = 6.dp))
                Text(pill.label, color = Color.White, fontSize = 13.sp, fontWeight = if (on) FontWeight.Bold else FontWeight.Medium, fontFamily = inter)
            }
        }
    }
}

@Composable
private fun CardRail(modifier: Modifier, content: LazyListScope.() -> Unit) {
    // The card key handler rides on the rail itself, so it applies from every card.
    LazyRow(
        modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 48.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        content = content,
    )
}

@Composable
private fun RailMessage(text: String) {
    // The message takes a fixed 120dp height, so the page below doesn't jump as states change.
    Box(Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center) {
        Text(text, color = textSecondary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, fontFamily = inter)
    }
}

/** A game's or a PPV event's card: its league (or PPV), title, time or score, and the channel showing it. */
@Composable
private fun SportsCard(
    label: String,
    title: String,
    time: String,
    channel: String,
    status: String,
    focusRequester: FocusRequester?,
    onClick: () -> Unit,
) {
    // Cards are a fixed 210dp wide, and titles wrap to at most two lines.
    Column(
        Modifier
            .width(210.dp)
            .tvFocusable(shape = RoundedCornerShape(12.dp), focusRequester = focusRequester)
            .clickableWithEnter(onClick)
            .padding(14.dp),
    ) {
        Text(label.uppercase(), color = cyan, fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 1.5.sp, fontFamily = inter)
        Text(title, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold, fontFamily = inter, maxLines = 2, overflow = TextOverflow.Ellipsis)
        // The time line turns red when the status is "live", in any case.
        Text(time, color = if (status.equals("live", ignoreCase = true)) red else textSecondary, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = inter)
        Text(channel, color = textSecondary, fontSize = 12.sp, fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** "Away @ Home". */
internal fun matchup(game: SportsGame): String = "${game.away?.name ?: "TBA"} @ ${game.home?.name ?: "TBA"}"

/** "LIVE · 1 – 2" / "Final · 1 – 2" with the scores (away first), else the start as "Sat 19:30". */
internal fun statusLabel(status: String, startUtc: Long, scoreAway: String?, scoreHome: String?): String {
    // The score appears only when both sides have one. Away "1" and home "2" give " · 1 – 2".
    val score = if (scoreAway != null && scoreHome != null) " · $scoreAway – $scoreHome" else ""
    // The status is compared lowercased, so "LIVE" and "live" match. Any other status shows the
    // start time: startUtc is in seconds and is scaled to milliseconds, then formatted in the
    // default locale and the system time zone.
    return when (status.lowercase()) {
        "live" -> "LIVE$score"
        "final" -> "Final$score"
        else -> SimpleDateFormat("EEE HH:mm", Locale.getDefault()).format(Date(startUtc * 1000))
    }
}
