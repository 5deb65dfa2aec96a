/*
 * Shows a full-screen sheet over the sports page that lists the channels of the user's playlist
 * carrying one game, plus the message and row composables it draws. GameChannelSheet keeps three
 * states per game (loading, error, matches). It fills them once from a lookup run on the IO
 * dispatcher, then picks one body to show: a loading message, the error, an empty message or a
 * list of rows. One FocusRequester goes both to the message body and to the list's item closure.
 * An effect asks for focus again each time loading changes.
 */
package com.dortatra.tv.ui.screens.sports

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.sports.SportsApi
import com.dortatra.tv.data.sports.SportsGame
import com.dortatra.tv.data.sports.SportsGameChannel
import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Over the sports page, the channels of the user's playlist showing [game], as the sports server finds them in
 * that playlist's guide; OK on one plays it ([onPlay] with its name and stream URL). Back closes the sheet.
 */
@Composable
fun GameChannelSheet(playlistId: String, game: SportsGame, onDismiss: () -> Unit, onPlay: (name: String, url: String) -> Unit) {
    val ctx = LocalContext.current
    // These states are keyed on game.id, so opening the sheet for another game starts over as
    // loading, with no error and no matches.
    val loading = remember(game.id) { mutableStateOf(true) }
    val error = remember(game.id) { mutableStateOf<String?>(null) }
    val matches = remember(game.id) { mutableStateOf(emptyList<SportsGameChannel>()) }
    // Unlike the states above, the requester has no key, so the same one serves every game the
    // sheet shows.
    val firstFocus = remember { FocusRequester() }
    // Back closes the sheet at any time, even mid-lookup. Leaving the composition cancels the
    // effect below with its lookup.
    BackHandler(onBack = onDismiss)
    // When PlaylistStore.find gives null, neither matches nor error is set, so once loading ends
    // the sheet shows its "No channel" message.
    LaunchedEffect(game.id) {
        val playlist = PlaylistStore.find(ctx, playlistId)
        if (playlist != null) {
            // The block handed to withContext runs on the IO dispatcher and yields a
            // GameChannelsResult. Success fills matches and Failure stores its reason.
            when (val result = withContext(Dispatchers.IO, GameChannelSheetGameChannelSheetResultClosure2x1x1(game, playlist))) {
                is SportsApi.GameChannelsResult.Success -> matches.value = result.matches
                is SportsApi.GameChannelsResult.Failure -> error.value = result.reason
            }
        }
        // This clears loading on all three paths: success, failure and no playlist.
        loading.value = false
    }
    // The effect is keyed on loading, so it runs once while the loading message holds the
    // requester and again when another body replaces it. runCatching absorbs the throw when
    // nothing has attached the requester yet.
    LaunchedEffect(loading.value) { runCatching { firstFocus.requestFocus() } }

    Box(
        Modifier
            .fillMaxSize()
            .background(bgBlack.copy(alpha = 0.96f))
            // Taps beside the list stay on the sheet.
            .clickable(remember { MutableInteractionSource() }, indication = null, onClick = GameChannelSheetGameChannelSheetClosure5),
        contentAlignment = Alignment.Center,
    ) {
        // The content column takes 80% of the screen's width and sits centred in the Box.
        Column(Modifier.fillMaxWidth(0.8f).padding(vertical = 24.dp)) {
            // The kicker reads "GAME" when the game has no league.
            Text((game.league?.name ?: "Game").uppercase(), color = cyan, fontSize = 12.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp, fontFamily = inter)
            Text(matchup(game), color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Black, fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text("Watch on", color = textSecondary, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = inter)
            Spacer(Modifier.height(14.dp))
            // Order matters here: loading wins, then the error, then an empty list. The loading
            // message keeps the default onDismiss, while the error and empty messages close the
            // sheet on OK.
            when {
                loading.value -> EmptyOrLoading("Looking for the channels showing this game…", firstFocus)
                error.value != null -> EmptyOrLoading(error.value!!, firstFocus, "OK or Back closes.", onDismiss)
                matches.value.isEmpty() -> EmptyOrLoading("No channel of your playlist shows this game.", firstFocus, "OK or Back closes.", onDismiss)
                else -> LazyColumn(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each row comes from a closure given firstFocus, ctx, playlistId, onPlay and
                    // the matches state, which is invoked with the item scope and the index.
                    items(
                        count = matches.value.size,
                        key = GameChannelSheetGameChannelSheetClosure7x1x2x1x1(matches),
                        itemContent = { GameChannelSheetGameChannelSheetClosure7x1x2x1x2(firstFocus, ctx, playlistId, onPlay, matches)(this, it) },
                    )
                }
            }
        }
    }
}

/** The sheet's message while it looks, or when there's nothing to show; it holds the focus, OK runs [onDismiss]. */
@Composable
private fun EmptyOrLoading(
    message: String,
    focusRequester: FocusRequester,
    detail: String? = null,
    onDismiss: () -> Unit = GameChannelSheetEmptyOrLoadingClosure,
) {
    // The message is itself the focus target, so D-pad focus has somewhere to land when the sheet
    // has no rows.
    Column(
        Modifier
            .fillMaxWidth()
            .tvFocusable(focusRequester = focusRequester)
            .clickableWithEnter(onDismiss)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = inter)
        // The detail line appears only when a caller passes one. The loading message passes none.
        if (detail != null) Text(detail, color = textSecondary, fontSize = 12.sp, fontFamily = inter)
    }
}

/** One channel showing the game, with the programme its guide gives and that programme's times. */
@Composable
internal fun ChannelRow(
    channelName: String,
    programmeTitle: String,
    programmeSub: String,
    startMs: Long,
    endMs: Long,
    focusRequester: FocusRequester?,
    onClick: () -> Unit,
) {
    // One formatter per row, in the default locale and the system time zone.
    val hhmm = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    Row(
        Modifier
            .fillMaxWidth()
            .tvFocusable(shape = RoundedCornerShape(10.dp), focusRequester = focusRequester)
            .clickableWithEnter(onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The name is fixed at 200dp, so programme titles line up in one column down the list.
        Text(channelName, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = inter, modifier = Modifier.width(200.dp), maxLines = 1, overflow = TextOverflow.Ellipsis)
        Column(Modifier.weight(1f)) {
            Text(programmeTitle, color = textPrimary, fontSize = 14.sp, fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A blank sub-title drops its line, leaving the title alone.
            if (programmeSub.isNotBlank()) Text(programmeSub, color = textSecondary, fontSize = 12.sp, fontFamily = inter, maxLines = 1)
        }
        // The range is shown only when both times are positive, e.g. "19:30 – 21:00". A zero start
        // or end hides it.
        if (startMs > 0 && endMs > 0) Text("${hhmm.format(Date(startMs))} – ${hhmm.format(Date(endMs))}", color = textSecondary, fontSize = 13.sp, fontFamily = inter)
    }
}
