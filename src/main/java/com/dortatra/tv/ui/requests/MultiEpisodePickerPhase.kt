package com.dortatra.tv.ui.requests

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.TmdbEpisode
import com.dortatra.tv.data.TmdbSeasonDetail
import com.dortatra.tv.data.TmdbTv
import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary

/**
 * Episodes of a series chosen season by season (one season a request): the seasons with their episode counts,
 * the season's episodes to tick (marked missing from the library, or not aired yet), and the request of the
 * ticked ones as "E2 — Name, E3 — Name".
 */
@Composable
internal fun MultiEpisodePickerPhase(
    pick: TmdbPick,
    playlistId: String,
    onBack: () -> Unit,
    onSubmit: (Int, String) -> Unit,
    onWatchLibrary: () -> Unit,
) {
    val ctx = LocalContext.current
    val tv by produceState<TmdbTv?>(null, pick.tmdbId) { value = MultiEpisodePickerPhaseMultiEpisodePickerPhaseClosure1x1x1x1(pick).invoke(this) }
    val seasons = tv?.seasons.orEmpty().filter { it.season_number > 0 }.map { it.season_number to it.episode_count }
    var season by remember { mutableStateOf<Int?>(null) }
    val s = season ?: seasons.firstOrNull()?.first
    val detail by produceState<TmdbSeasonDetail?>(null, pick.tmdbId, s) {
        value = null
        if (s != null) value = MultiEpisodePickerPhaseMultiEpisodePickerPhaseClosure2x1x1x1(pick, s).invoke(this)
    }
    val library by produceState<Map<String, Set<Int>>?>(null, pick.tmdbId) {
        val playlist = PlaylistStore.find(ctx, playlistId) ?: return@produceState
        value = runCatching { MultiEpisodePickerPhaseMultiEpisodePickerPhaseClosure3x1x1x1(playlist, pick).invoke(this) }.getOrNull()
    }
    var selected by remember(s) { mutableStateOf(emptySet<Int>()) }
    val episodes = detail?.episodes.orEmpty()
    val firstFocus = remember { FocusRequester() }
    LaunchedEffect(seasons.isNotEmpty()) { if (seasons.isNotEmpty()) runCatching { firstFocus.requestFocus() } }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("${pick.title}: choose episodes", color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        if (tv == null) Text("Loading seasons…", color = textSecondary, fontSize = 13.sp)
        Row(Modifier.fillMaxWidth().height(280.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            SeasonList(seasons, s, firstFocus) { season = it }
            EpisodeCheckboxList(
                modifier = Modifier.weight(1f),
                episodes = episodes,
                selectedNums = selected,
                showLibraryBadges = pick.library != null && library != null,
                presentEpisodeNums = library?.get(s.toString()).orEmpty(),
                onToggleEpisode = { n -> selected = if (n in selected) selected - n else selected + n },
                onToggleSelectAll = {
                    val all = episodes.map { it.episode_number }.toSet()
                    selected = if (selected.containsAll(all)) emptySet() else all
                },
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            RequestButton("Back", onBack)
            if (s != null && selected.isNotEmpty()) {
                RequestButton("Request ${selected.size} episode${if (selected.size == 1) "" else "s"}", {
                    val label = episodes.filter { it.episode_number in selected }
                        .sortedWith(MultiEpisodePickerPhaseMultiEpisodePickerPhaseInvokeInlinedSortedByClosure7x5x1x1<TmdbEpisode>())
                        .joinToString(", ", transform = MultiEpisodePickerPhaseMultiEpisodePickerPhaseLabelClosure7x5x1x1)
                    onSubmit(s, label)
                })
            }
            if (pick.library != null) RequestButton("Watch what's in the library", onWatchLibrary)
        }
    }
}

@Composable
private fun SeasonList(seasons: List<Pair<Int, Int>>, selected: Int?, firstFocus: FocusRequester, onPick: (Int) -> Unit) {
    LazyColumn(Modifier.width(170.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        items(seasons.size, key = { MultiEpisodePickerPhaseSeasonListClosure2x1x1x1(seasons[it]) }) {
            MultiEpisodePickerPhaseSeasonListInvokeInlinedItemsDefaultClosure2x1x1x4(seasons, seasons, selected, firstFocus, onPick)(this, it)
        }
    }
}

@Composable
private fun EpisodeCheckboxList(
    modifier: Modifier,
    episodes: List<TmdbEpisode>,
    selectedNums: Set<Int>,
    showLibraryBadges: Boolean,
    presentEpisodeNums: Set<Int>,
    onToggleEpisode: (Int) -> Unit,
    onToggleSelectAll: () -> Unit,
) {
    val unreleased = episodes.filter { isFutureReleaseDate(it.air_date) }.map { it.episode_number }.toSet()
    val isAllSelected = episodes.isNotEmpty() && selectedNums.containsAll(episodes.map { it.episode_number })
    LazyColumn(modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        if (episodes.isNotEmpty()) item(key = "all") { MultiEpisodePickerPhaseEpisodeCheckboxListClosure3x1x1(isAllSelected, onToggleSelectAll)(this) }
        items(episodes.size, key = { MultiEpisodePickerPhaseEpisodeCheckboxListClosure3x1x2(episodes[it]) }) {
            MultiEpisodePickerPhaseEpisodeCheckboxListInvokeInlinedItemsDefaultClosure3x1x4(
                episodes, selectedNums, showLibraryBadges, presentEpisodeNums, unreleased, onToggleEpisode,
            )(this, it)
        }
    }
}

@Composable
private fun PickerRow(text: String, selected: Boolean, focus: FocusRequester?, onClick: () -> Unit, trailing: String? = null) {
    var focused by remember { mutableStateOf(false) }
    Row(
        (if (focus != null) Modifier.focusRequester(focus) else Modifier)
            .fillMaxWidth()
            .background(if (selected) cyan.copy(alpha = 0.2f) else Color(0x0FFFFFFF), RoundedCornerShape(8.dp))
            .border(if (focused) 2.dp else 0.dp, if (focused) cyan else Color.Transparent, RoundedCornerShape(8.dp))
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, color = if (selected) cyan else textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
        trailing?.let { Text(it, color = textSecondary, fontSize = 11.sp) }
    }
}

@Composable
internal fun SeasonChip(number: Int, count: Int, selected: Boolean, focus: FocusRequester?, onClick: () -> Unit) =
    PickerRow("Season $number", selected, focus, onClick, "$count ep")

@Composable
internal fun SelectWholeSeasonChip(isAllSelected: Boolean, onToggle: () -> Unit) =
    PickerRow(if (isAllSelected) "☑ Whole season" else "☐ Whole season", isAllSelected, null, onToggle)

@Composable
internal fun EpisodeCheckboxRow(ep: TmdbEpisode, selected: Boolean, missing: Boolean, unreleased: Boolean, showBadge: Boolean, onToggle: () -> Unit) =
    PickerRow(
        (if (selected) "☑ " else "☐ ") + MultiEpisodePickerPhaseMultiEpisodePickerPhaseLabelClosure7x5x1x1(ep),
        selected, null, onToggle,
        when {
            unreleased -> "Not aired yet"
            showBadge && !missing -> "In library"
            showBadge -> "Missing"
            else -> null
        },
    )
