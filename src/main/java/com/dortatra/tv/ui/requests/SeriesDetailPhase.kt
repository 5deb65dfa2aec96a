/*
 * Shows a picked series' title, season and episode counts, and overview. It stays in a CHECKING
 * phase until the effect's closure changes it, then shows three buttons. The tv details and the
 * phase are remembered per tmdbId, so picking another series resets them to null and "CHECKING".
 * The effect, keyed on the same id, hands that closure onTapToWatch, the playlist id, the pick and
 * both states.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.data.TmdbTv
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary

/**
 * A picked series: first checks whether the library already has every episode (then [onTapToWatch]), else
 * offers the whole series or a choice of episodes.
 */
@Composable
internal fun SeriesDetailPhase(
    pick: TmdbPick,
    playlistId: String,
    onBack: () -> Unit,
    onTapToWatch: () -> Unit,
    onWholeSeries: () -> Unit,
    onChooseEpisodes: () -> Unit,
) {
    val ctx = LocalContext.current
    val tv = remember(pick.tmdbId) { mutableStateOf<TmdbTv?>(null) }
    // Only "CHECKING" is tested. Any other value shows the button row.
    val phase = remember(pick.tmdbId) { mutableStateOf("CHECKING") }
    val firstFocus = remember { FocusRequester() }
    LaunchedEffect(pick.tmdbId) {
        SeriesDetailPhaseSeriesDetailPhaseClosure1x1x1x1(onTapToWatch, ctx, playlistId, pick, tv, phase).invoke(this)
    }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(pick.title + (pick.year?.let { " ($it)" } ?: ""), color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        tv.value?.let { t ->
            val real = t.seasons.filter { it.season_number > 0 }
            Text("${real.size} seasons · ${real.sumOf { it.episode_count }} episodes", color = textSecondary, fontSize = 13.sp)
        }
        (tv.value?.overview?.ifBlank { null } ?: pick.overview)?.let {
            Text(it, color = textSecondary, fontSize = 13.sp, maxLines = 4, overflow = TextOverflow.Ellipsis)
        }
        if (phase.value == "CHECKING") {
            Text("Checking your library…", color = textSecondary, fontSize = 13.sp)
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                RequestButton("Request the whole series", onWholeSeries, firstFocus)
                RequestButton("Choose episodes", onChooseEpisodes)
                RequestButton("Back", onBack)
            }
            // This runs each time the button row enters composition and moves focus to the first
            // button. runCatching absorbs a requestFocus made before the requester is attached.
            LaunchedEffect(Unit) { runCatching { firstFocus.requestFocus() } }
        }
    }
}
