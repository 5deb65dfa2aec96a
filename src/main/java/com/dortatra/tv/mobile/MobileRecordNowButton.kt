/*
 * Draws a small pill-shaped record control for one channel and, on tap, starts work in a
 * coroutine. The tap handler finds the playlist, derives a user id, marks the button busy, then
 * launches MobileRecordNowButtonMobileRecordNowButtonClosure2x1x1, passing it the same state
 * holder the button reads. A LaunchedEffect returns "ok" or "err" to "idle" after three seconds.
 * resolveNow finds the current channel's program: cache first, then a fetch, then the cache again.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.EpgProgram
import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.NavState
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// ─────────────────────────────────────────────────────────────────────────────
//  MobileRecordNowButton — pill with a red REC dot that starts a recording
//  of the current channel.
//
//  States:
//    • idle              — REC label + red dot, clickable
//    • "…"               — busy (request in flight)
//    • "!"               — error
//    • 3s flash back to idle after success/error
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun MobileRecordNowButton(
    playlistId: String,
    channelName: String,
    channelUrl: String,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The MutableState object is kept as its own value so it can be passed into the coroutine
    // block; the delegated var below and that block read and write this same holder.
    val stateHolder = remember { mutableStateOf("idle") }
    var state by stateHolder   // idle | busy | ok | err

    // The effect is keyed on state, so any change cancels a pending delay and starts a new one;
    // only a state that stays "ok" or "err" for three seconds is reset.
    LaunchedEffect(state) {
        if (state == "ok" || state == "err") {
            delay(3_000)
            state = "idle"
        }
    }

    val coral = Color(0xFFEF4444)
    // The else branch covers "idle" and any other string, so an unknown state still renders as the
    // plain REC label.
    val (label, accent) = when (state) {
        "busy" -> "…" to Color(0xFFFACC15)
        "ok"   -> "REC" to coral
        "err"  -> "!" to coral
        else   -> "REC" to coral
    }

    Row(
        modifier
            .clip(RoundedCornerShape(999.dp))
            .background(Color(0xCC1F0606))
            .border(1.dp, Color(0x55EF4444), RoundedCornerShape(999.dp))
            .clickable {
                // Taps are ignored in every state except "idle", so only one request runs at a
                // time until the reset.
                if (state != "idle") return@clickable
                // A missing playlist sets "err" without a request; the effect above then returns
                // the button to idle.
                val pl = PlaylistStore.find(context, playlistId) ?: run {
                    state = "err"; return@clickable
                }
                val uid = DvrApi.userIdFor(pl)
                // "busy" is set before the launch so a tap that arrives before the coroutine runs
                // is already rejected.
                state = "busy"
                scope.launch(
                    block = MobileRecordNowButtonMobileRecordNowButtonClosure2x1x1(
                        pl, uid, channelUrl, channelName, context, stateHolder
                    )
                )
            }
            .padding(horizontal = 10.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The dot takes the accent colour: yellow while busy, coral otherwise.
        Box(
            Modifier
                .size(6.dp)
                .clip(CircleShape)
                .background(accent)
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = label,
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Black,
            letterSpacing = 1.5.sp,
        )
    }
}

// Resolve the "now" EPG program for the currently selected channel.  Uses the
// in-memory cache first; on miss, fetches the short EPG (ignoring failures)
// and returns whatever lands in the cache (or null).
internal suspend fun resolveNow(pl: Playlist): EpgProgram? {
    // Returns null when there is no channel at the current index.
    val card = NavState.channelAt(NavState.currentChannelIndex) ?: return null
    // A streamId of zero or less is treated as having no EPG entry.
    if (card.streamId <= 0) return null
    EpgService.nowPlaying(card.streamId)?.let { return it }
    // Fetch failures are discarded; the result comes only from the cache lookup that follows.
    runCatching {
        EpgService.fetchShortEpg(pl.host, pl.username, pl.password, card.streamId)
    }
    // Null if the fetch failed or put no current program for this stream into the cache.
    return EpgService.nowPlaying(card.streamId)
}
