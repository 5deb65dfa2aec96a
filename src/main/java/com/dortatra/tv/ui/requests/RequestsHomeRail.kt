/*
 * Shows the user's own content requests as a horizontal rail on the home screen, and lets a long
 * press hide a request with an undo toast. RequestsHomeRail starts from RequestCache and may
 * refresh it from the network. filterForHomeRail narrows the list using the hidden and seen stores
 * plus each request's status, and BackdropRequestCard draws each remaining request. Each card
 * fills in its artwork from RequestMetaStore, from the request's tag, or from
 * RequestPosterResolver. The hideVersion counter is a key of the remembered rail, so each hide or
 * undo re-runs the filter against the stores.
 */
package com.dortatra.tv.ui.requests

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.RequestCache
import com.dortatra.tv.data.RequestHiddenStore
import com.dortatra.tv.data.RequestMetaStore
import com.dortatra.tv.data.RequestSeenStore
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.UserContactStore
import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.screens.clickableWithEnterAndLongPress
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textPrimary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * onOpen gets the tapped request and onViewAll fires from the chip. isTv switches every size and
 * padding between the TV and phone layouts. Nothing is drawn when the filtered rail is empty and
 * no dialog or toast is pending.
 */
@Composable
fun RequestsHomeRail(
    onOpen: (ContentRequestApi.Request) -> Unit,
    onViewAll: () -> Unit,
    isTv: Boolean = false,
) {
    val ctx = LocalContext.current

    // Seeded synchronously from the cache, so the first frame can show cached requests before the
    // effect runs.
    val all = remember { mutableStateOf(RequestCache.all()) }
    LaunchedEffect(Unit) {
        // Without a stored contact no refresh happens, and the rail keeps whatever the cache held
        // at first composition.
        if (UserContactStore.get(ctx) == null) return@LaunchedEffect
        // A non-empty cache younger than 60_000 ms is reused; for example, an ageMs of 45_000
        // skips the network. An empty cache always falls through to a fetch, however fresh it is.
        if (RequestCache.all().isNotEmpty() && RequestCache.ageMs() < 60_000L) {
            all.value = RequestCache.all()
            return@LaunchedEffect
        }
        // If the rail leaves composition during this 800 ms wait, the effect is cancelled and no
        // load is started.
        delay(800)
        // Any exception from the load is swallowed here. On failure or a non-Success result, both
        // the cache and the current list stay as they were.
        runCatching {
            // The load runs on the IO dispatcher, and its result is applied back on the effect's
            // own context.
            val res = withContext(Dispatchers.IO) { loadRequests(ctx) }
            if (res is ContentRequestApi.ListResult.Success) {
                RequestCache.put(res.requests)
                all.value = res.requests
            }
        }
    }

    // The request waiting for confirmation in the remove dialog; null means no dialog is shown.
    var hideTarget by remember { mutableStateOf<ContentRequestApi.Request?>(null) }
    // Holds the id and title of the last hidden request, so Undo knows what to restore.
    var toast by remember { mutableStateOf<RemovedRequestSnack?>(null) }
    // Bumped on every hide and undo. It is a key of the rail below, so the filter reads the stores
    // again.
    var hideVersion by remember { mutableStateOf(0) }

    // Recomputed only when the loaded list or hideVersion changes. The seen and hidden stores are
    // not re-read otherwise.
    val rail = remember(all.value, hideVersion) { filterForHomeRail(ctx, all.value) }

    // The dialog and toast are checked before the empty test at the end. This way they still
    // render after the user hides the last card.
    if (rail.isEmpty() && hideTarget == null && toast == null) return

    // On confirm, the hide is saved first, then the toast is set and the dialog closed. Last comes
    // the version bump, which drops the card from the rail.
    hideTarget?.let { target ->
        RemoveRequestDialog(
            title = target.title,
            onConfirm = {
                RequestHiddenStore.hide(ctx, target.id)
                toast = RemovedRequestSnack(target.id, target.title)
                hideTarget = null
                hideVersion++
            },
            onDismiss = { hideTarget = null },
        )
    }

    // Undo unhides the id held in the current toast state, clears the toast, and bumps the version
    // so the card comes back.
    toast?.let { t ->
        RemovedRequestToast(
            snack = t,
            onUndo = {
                toast?.let { RequestHiddenStore.unhide(ctx, it.requestId) }
                toast = null
                hideVersion++
            },
            onDismiss = { toast = null },
            fillWidth = !isTv,
        )
    }

    // Once the last card is hidden, only the toast stays on screen and the rail body is skipped.
    if (rail.isEmpty()) return

    // The same horizontal inset is used by the header row and the LazyRow content padding, so the
    // first card lines up with the title.
    val outerH = if (isTv) 64.dp else 16.dp
    val gap = if (isTv) 16.dp else 12.dp
    val headerSize = if (isTv) 13.sp else 11.sp

    Column(
        Modifier
            .fillMaxWidth()
            .padding(
                top = if (isTv) 12.dp else 8.dp,
                bottom = if (isTv) 12.dp else 10.dp,
            ),
    ) {
        // A 1 dp hairline divider drawn above the section.
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0x14FFFFFF)),
        )
        Spacer(Modifier.height(if (isTv) 14.dp else 8.dp))
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = outerH),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "MY REQUESTS",
                color = cyan,
                fontSize = headerSize,
                fontWeight = FontWeight.Black,
                letterSpacing = 2.sp,
            )
            Spacer(Modifier.width(8.dp))
            Box(
                Modifier
                    .background(cyan.copy(alpha = 0.16f), RoundedCornerShape(8.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            ) {
                // Shows the number of filtered cards, which is at most 6, not the total number of
                // requests.
                Text(
                    rail.size.toString(),
                    color = cyan,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Black,
                )
            }
            Spacer(Modifier.weight(1f))
            ViewAllChip(onViewAll, isTv)
        }
        Spacer(Modifier.height(if (isTv) 10.dp else 6.dp))
        LazyRow(
            contentPadding = PaddingValues(horizontal = outerH),
            horizontalArrangement = Arrangement.spacedBy(gap),
        ) {
            // Stable keys from requestKey let LazyRow keep item identity when a hide or undo
            // changes the list.
            items(rail, key = { requestKey(it) }) { r ->
                val unseen = RequestSeenStore.isUnseen(ctx, r)
                BackdropRequestCard(
                    request = r,
                    unseen = unseen,
                    onClick = { onOpen(r) },
                    onLongPress = { hideTarget = r },
                    isTv = isTv,
                )
            }
        }
    }
}

/**
 * Focus drives the chip's fill, its white border and its dark text. focusable makes it reachable
 * with the D-pad.
 */
@Composable
private fun ViewAllChip(onClick: () -> Unit, isTv: Boolean) {
    val focused = remember { mutableStateOf(false) }
    val bg = if (focused.value) cyan else Color(0x14FFFFFF)
    Row(
        Modifier
            .background(bg, RoundedCornerShape(14.dp))
            .border(
                width = if (focused.value) 2.dp else 0.dp,
                color = if (focused.value) Color.White else Color.Transparent,
                shape = RoundedCornerShape(14.dp),
            )
            .onFocusChanged { focused.value = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(horizontal = if (isTv) 14.dp else 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "View all",
            color = if (focused.value) Color(0xFF05080F) else textPrimary,
            fontSize = if (isTv) 12.sp else 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.5.sp,
        )
    }
}

/**
 * The card is 16:9 of its width: 320 dp gives 180 dp on TV, and 200 dp gives 112.5 dp on phone.
 * The status sets the badge colours, the unseen border and the fallback gradient.
 */
@Composable
internal fun BackdropRequestCard(
    request: ContentRequestApi.Request,
    unseen: Boolean,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
    isTv: Boolean,
) {
    val ctx = LocalContext.current
    val focused = remember { mutableStateOf(false) }

    val cardW = if (isTv) 320.dp else 200.dp
    val cardH = cardW * 9f / 16f

    // Poster metadata comes from RequestMetaStore or the request's tag; a TMDB
    // resolve runs only when neither has it.
    val metaState = remember(request.id) {
        // Keyed on request.id, so a card reused for a different request starts again from that
        // request's stored or tagged metadata.
        mutableStateOf(
            RequestMetaStore.get(ctx, request.id)
                ?: RequestMetaStore.parseTag(request.additionalInfo),
        )
    }
    LaunchedEffect(request.id) {
        // The fetch happens only when both local sources gave null. If the resolver also returns
        // null, the card keeps the gradient fallback.
        if (metaState.value == null) {
            metaState.value = RequestPosterResolver.resolveOrFetch(ctx, request)
        }
    }

    // The Triple holds the badge fill, the badge text colour, and the glow used for the unseen
    // border and the empty-art gradient. The when covers all five statuses, so it needs no else
    // branch.
    val (statusBg, statusFg, statusGlow) = when (request.status) {
        ContentRequestApi.Status.PENDING ->
            Triple(Color(0xCCF59E0B), Color(0xFF05080F), Color(0xFFF59E0B))
        ContentRequestApi.Status.IN_PROGRESS ->
            Triple(Color(0xCC3B82F6), Color.White, Color(0xFF60A5FA))
        ContentRequestApi.Status.ALREADY_AVAILABLE ->
            Triple(Color(0xCCA855F7), Color.White, Color(0xFFC084FC))
        ContentRequestApi.Status.ADDED ->
            Triple(Color(0xCC22C55E), Color.White, Color(0xFF34D399))
        ContentRequestApi.Status.NOT_FOUND ->
            Triple(Color(0xCCEF4444), Color.White, Color(0xFFF87171))
    }

    // Border precedence: focused gets 2 dp cyan, otherwise unseen gets the status glow at 60%
    // alpha, otherwise a faint 1 dp outline.
    Box(
        Modifier
            .width(cardW)
            .height(cardH)
            .clip(RoundedCornerShape(14.dp))
            .background(Color(0xFF0F172A))
            .border(
                width = if (focused.value) 2.dp else 1.dp,
                color = if (focused.value) cyan
                else if (unseen) statusGlow.copy(alpha = 0.6f)
                else Color(0x22FFFFFF),
                shape = RoundedCornerShape(14.dp),
            )
            .onFocusChanged { focused.value = it.isFocused }
            .focusable()
            .clickableWithEnterAndLongPress(onClick, onLongPress),
        contentAlignment = Alignment.TopStart,
    ) {
        // The backdrop is preferred at w780, and the poster is the fallback at w500. Either is
        // null when the metadata or its path is missing.
        val backdropUrl = metaState.value?.backdropPath?.let { TmdbService.img(it, "w780") }
        val posterUrl = metaState.value?.posterPath?.let { TmdbService.img(it, "w500") }
        when {
            // Null or blank URLs fall through to the next branch, ending at the status-coloured
            // gradient.
            !backdropUrl.isNullOrBlank() -> AsyncImage(
                model = backdropUrl,
                contentDescription = request.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
            !posterUrl.isNullOrBlank() -> AsyncImage(
                model = posterUrl,
                contentDescription = request.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
            else -> Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        Brush.linearGradient(
                            listOf(statusGlow.copy(alpha = 0.35f), Color(0xFF05080F)),
                        ),
                    ),
            )
        }

        // Dark scrim so title and year stay readable on every backdrop.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0.00f to Color(0xCC000000),
                        0.35f to Color(0x44000000),
                        0.65f to Color(0xAA000000),
                        1.00f to Color(0xF005080F),
                    ),
                ),
        )

        // The status badge sits at the left, and the weighted spacer pushes the unseen dot to the
        // right edge.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier
                    .background(statusBg, RoundedCornerShape(10.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            ) {
                Text(
                    "${request.status.emoji} ${request.status.label}",
                    color = statusFg,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 0.5.sp,
                )
            }
            Spacer(Modifier.weight(1f))
            if (unseen) {
                Box(
                    Modifier
                        .size(10.dp)
                        .background(cyan, CircleShape)
                        .border(2.dp, Color.White.copy(alpha = 0.85f), CircleShape),
                )
            }
        }

        Column(
            Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                request.title,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Black,
                lineHeight = 20.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The subtitle appears when a year is known or the type is "series". A movie without a
            // year gets no subtitle line, while a series without a year shows just "Series".
            val year = metaState.value?.releaseYear
            if (year != null || request.type == "series") {
                Spacer(Modifier.height(2.dp))
                Text(
                    buildString {
                        // Any type other than "series" is labelled Movie.
                        append(if (request.type == "series") "Series" else "Movie")
                        if (year != null) {
                            append(" · ")
                            append(year)
                        }
                    },
                    color = Color(0xCCFFFFFF),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.5.sp,
                )
            }
        }
    }
}

/**
 * Hidden requests are removed first. What remains is pending, in-progress, or still unseen in any
 * status. These are sorted newest first by updatedDate, or by createdDate when updatedDate is
 * blank, and capped at six.
 */
private fun filterForHomeRail(ctx: Context, all: List<ContentRequestApi.Request>): List<ContentRequestApi.Request> {
    // Empty input returns at once without touching the hidden or seen stores.
    if (all.isEmpty()) return emptyList()
    val visible = RequestHiddenStore.filterVisible(ctx, all)
    return visible
        .filter {
            it.status == ContentRequestApi.Status.PENDING
                || it.status == ContentRequestApi.Status.IN_PROGRESS
                || RequestSeenStore.isUnseen(ctx, it)
        }
        .sortedByDescending { it.updatedDate.ifBlank { it.createdDate } }
        .take(6)
}
