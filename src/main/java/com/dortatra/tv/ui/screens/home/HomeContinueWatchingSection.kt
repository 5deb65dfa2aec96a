/*
 * Builds the Home screen's Continue Watching row and the state behind it. rememberContinueEntries
 * keeps a list of ContinueEntry in Compose state. It reloads that list from WatchProgressStore on
 * first composition, on each ON_RESUME and on each refreshKey change, and separately fills in TMDB
 * details for entries that lack them. HomeContinueWatchingRow renders the list as focusable
 * ContinueCard items plus a Clear all chip. It routes Enter, Menu, long press and vertical D-pad
 * keys to the caller's callbacks. Each card reports gaining focus through onFocus.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import com.dortatra.tv.data.WatchProgressStore
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.surfaceElev
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable
import kotlinx.coroutines.launch

/**
 * The Continue Watching entries of the active profile, most recently watched first, read from
 * [WatchProgressStore], each with its TMDB details once looked up. Read again whenever the screen resumes
 * (back from the player) and when [refreshKey] changes (after a removal).
 */
@Composable
fun rememberContinueEntries(refreshKey: Any? = null): List<ContinueEntry> {
    val ctx = LocalContext.current
    // Remembered without keys, so the list survives recomposition and details looked up into it
    // outlive each reload. It starts empty, so the row renders nothing until the first load.
    val entriesState = remember { mutableStateOf<List<ContinueEntry>>(emptyList()) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Entries read again keep the TMDB details already looked up.
    val load = {
        entriesState.value = WatchProgressStore.continueWatching(ctx).map { p ->
            entriesState.value.firstOrNull { it.progress.streamId == p.streamId && it.progress.kind == p.kind }
                ?.copy(progress = p) ?: ContinueEntry(p)
        }
    }
    // Keyed on the lifecycle owner and refreshKey. A new refreshKey disposes this effect and runs
    // it again, which reloads at once. The first run also loads immediately, so the row does not
    // wait for a resume event.
    DisposableEffect(lifecycleOwner, refreshKey) {
        load()
        // Only ON_RESUME reloads, so returning from the player picks up the position it saved;
        // other lifecycle events are ignored.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) load()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // DisposableEffect requires its block to end in the result it runs on dispose; that result
        // is built here from the same owner and observer that were just registered.
        HomeContinueWatchingSectionRememberContinueEntriesInvokeInlinedOnDisposeClosure1x1x1(lifecycleOwner, observer)
    }
    // Each new entry's TMDB details (artwork, overview, rating) are looked up once.
    LaunchedEffect(entriesState.value.map { it.progress.kind to it.progress.streamId }) {
        // The key is the list of (kind, streamId) pairs. A reload that only changes positions
        // keeps running lookups alive, while an added, removed or reordered entry cancels them and
        // starts over. Only entries with neither movie nor tv details are looked up, each in its
        // own child coroutine, so one slow lookup does not delay the others. Entries already
        // filled are skipped when the effect restarts.
        entriesState.value.filter { it.movie == null && it.tv == null }.forEach { shell ->
            launch { HomeContinueWatchingSectionRememberContinueEntriesClosure2x1x1x2x1(shell, entriesState).invoke(this) }
        }
    }
    // Reading the state here makes the caller recompose whenever a reload or a lookup replaces the
    // list.
    return entriesState.value
}

/**
 * The "CONTINUE WATCHING" row: one card per entry (poster, title, progress bar) and a trailing
 * "Clear all" chip. Enter resumes ([onClick]); Menu or a long press asks to remove ([onRemove]).
 * D-pad UP / DOWN on the row go to [onUp] / [onDown]; [firstItemFocus] lands on the first card, and
 * coming back restores the last focused one.
 */
@Composable
fun HomeContinueWatchingRow(
    entries: List<ContinueEntry>,
    onClick: (ContinueEntry) -> Unit,
    onRemove: (ContinueEntry) -> Unit,
    onClearAll: () -> Unit,
    firstItemFocus: FocusRequester,
    onFocus: (ContinueEntry) -> Unit = HomeContinueWatchingSectionHomeContinueWatchingRowClosure,
    onUp: (() -> Unit)? = null,
    onDown: (() -> Unit)? = null,
) {
    // With no entries nothing is emitted at all: no title, no chip, and firstItemFocus is attached
    // to nothing.
    if (entries.isEmpty()) return
    // onPreviewKeyEvent sees keys before the focused card does, so UP and DOWN reach onUp / onDown
    // instead of moving focus within the row. Only KeyDown is acted on.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onPreviewKeyEvent { e ->
                if (e.type != KeyEventType.KeyDown) false
                else when (e.key) {
                    // A null callback returns false, leaving the key to normal focus movement.
                    Key.DirectionUp -> onUp?.let { it(); true } ?: false
                    Key.DirectionDown -> onDown?.let { it(); true } ?: false
                    else -> false
                }
            },
    ) {
        RowTitle("CONTINUE WATCHING")
        Spacer(Modifier.height(14.dp))
        // focusRestorer sends focus that enters the row back to the card focused last, rather than
        // to the nearest one.
        LazyRow(
            modifier = Modifier.focusRestorer(),
            contentPadding = PaddingValues(horizontal = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            // The key joins kind and streamId, so a movie and a series sharing a stream id stay
            // distinct. Two entries with the same kind and id would repeat a key, which LazyRow
            // does not allow. Only index 0 gets firstItemFocus.
            itemsIndexed(entries, key = { _, e -> "cw-${e.progress.kind}-${e.progress.streamId}" }) { i, e ->
                ContinueCard(
                    entry = e,
                    modifier = if (i == 0) Modifier.focusRequester(firstItemFocus) else Modifier,
                    onFocus = { onFocus(e) },
                    onClick = { onClick(e) },
                    onRemove = { onRemove(e) },
                )
            }
            item(key = "cw-clear-all") {
                // Local focus flag; it drives only the label colour.
                var focused by remember { mutableStateOf(false) }
                // Enter on key up runs through EnterKeyHandler, placed before tvFocusable so its
                // focus target gets it, while a click goes through combinedClickable; both call
                // onClearAll.
                Box(
                    modifier = Modifier
                        .height(150.dp)
                        .onFocusChanged { focused = it.isFocused }
                        .onKeyEvent(EnterKeyHandler(onClearAll))
                        .tvFocusable(shape = RoundedCornerShape(12.dp))
                        .combinedClickable(onClick = onClearAll)
                        .padding(horizontal = 22.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "Clear all",
                        color = if (focused) cyan else textSecondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = inter,
                    )
                }
            }
        }
    }
}

/**
 * One Continue Watching card: artwork with a progress bar, the title and the minutes left. Menu on
 * key up or a long press calls onRemove. Any other key goes to EnterKeyHandler, so a released
 * Enter, D-pad center or NumPad Enter calls onClick. Gaining focus calls onFocus; losing it calls
 * nothing.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ContinueCard(
    entry: ContinueEntry,
    modifier: Modifier,
    onFocus: () -> Unit,
    onClick: () -> Unit,
    onRemove: () -> Unit,
) {
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = modifier
            .width(240.dp)
            .onFocusChanged { if (it.isFocused) onFocus() }
            .onKeyEvent { e ->
                if (e.type == KeyEventType.KeyUp && e.key == Key.Menu) {
                    // Consuming the Menu release here keeps it from reaching the Enter handler or
                    // any outer handler.
                    onRemove(); true
                } else EnterKeyHandler(onClick)(e)
            }
            .tvFocusable(shape = shape)
            .combinedClickable(onClick = onClick, onLongClick = onRemove)
            .padding(6.dp),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(135.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(surfaceElev),
        ) {
            AsyncImage(
                model = entry.artUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
            Box(
                Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .height(4.dp)
                    .background(Color(0x66000000)),
            ) {
                // The fill is entry.ratio of the track's width, which is the card's 240dp less 6dp
                // padding on each side: a ratio of 0.25 gives 57dp of cyan.
                Box(Modifier.fillMaxWidth(entry.ratio).height(4.dp).background(cyan))
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(
            entry.effectiveTitle,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = inter,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Integer division floors. With duration 3,600,000 ms and position 1,530,000 ms, 34.5
        // minutes remain and the card shows 34. coerceAtLeast turns a position past the duration
        // into 0 rather than a negative count.
        val leftMin = ((entry.progress.durationMs - entry.progress.positionMs).coerceAtLeast(0L) / 60_000L)
        Text("$leftMin min left", color = textSecondary, fontSize = 11.sp, fontFamily = inter)
    }
}

/** Cyan bar + letter-spaced label heading a home row. */
@Composable
private fun RowTitle(title: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(width = 4.dp, height = 16.dp).background(cyan, RoundedCornerShape(2.dp)))
        Spacer(Modifier.width(10.dp))
        Text(
            title,
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Black,
            fontFamily = inter,
            letterSpacing = 3.sp,
        )
    }
}
