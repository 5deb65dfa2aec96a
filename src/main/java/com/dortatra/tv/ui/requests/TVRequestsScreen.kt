/*
 * Shows the requests page. It starts from RequestCache and refetches whenever the reload counter
 * changes, which happens on ON_RESUME and when the request sheet closes. The visible list filters
 * out hidden requests and sorts with a descending comparator. Up to six non-pending requests fill
 * UPDATES, and every visible one fills ALL REQUESTS. Focusing a card sets the hero whose backdrop
 * fills the page. A long press stores pendingRemoval, and confirming hides the request, offers
 * undo and bumps hideVersion so the list is rebuilt.
 */
package com.dortatra.tv.ui.requests

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.RequestCache
import com.dortatra.tv.data.RequestHiddenStore
import com.dortatra.tv.data.RequestMetaStore
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.data.UserContactStore
import com.dortatra.tv.ui.screens.clickableWithEnterAndLongPress
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The TV's requests page (a menu tab): request a movie or series through [RequestContentSheet], the requests
 * the team has acted on as large cards, and every request as a poster, newest update first, over the focused
 * one's backdrop. A card opens the request; a long press removes it from view (with undo).
 */
@Composable
fun TVRequestsScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    // The list starts from the cache, so the rows have content before any fetch finishes.
    val requests = remember { mutableStateOf(RequestCache.all()) }
    var message by remember { mutableStateOf<String?>(null) }
    val focusedReq = remember { mutableStateOf<ContentRequestApi.Request?>(null) }
    val pendingRemoval = remember { mutableStateOf<ContentRequestApi.Request?>(null) }
    var toast by remember { mutableStateOf<RemovedRequestSnack?>(null) }
    var sheetOpen by remember { mutableStateOf(false) }
    // Starts at 0. Every increment reruns the fetch effect below.
    var reload by remember { mutableIntStateOf(0) }
    // Bumped on hide and unhide because the hidden store is read inside remember. Without this key
    // the filtered list would not be recomputed.
    var hideVersion by remember { mutableIntStateOf(0) }
    val newFocus = remember { FocusRequester() }
    val firstUpdateFocus = remember { FocusRequester() }
    val firstCardFocus = remember { FocusRequester() }

    // Reloads each time the page comes back (from a request's detail, say).
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // addObserver replays events up to the current state, so a page that is already resumed
        // gets ON_RESUME at once. That moves reload from 0 to 1 and triggers the first fetch.
        val observer = LifecycleEventObserver { _, e -> if (e == Lifecycle.Event.ON_RESUME) reload++ }
        lifecycleOwner.lifecycle.addObserver(observer)
        TVRequestsScreenTVRequestsScreenInvokeInlinedOnDisposeClosure2x1x1(lifecycleOwner, observer)
    }
    LaunchedEffect(reload) {
        // Skips the initial value, so nothing is fetched before the first resume and the cached
        // list stays on screen.
        if (reload == 0) return@LaunchedEffect
        // Without a stored contact the page shows a prompt instead of fetching, and the cached
        // list is kept.
        if (UserContactStore.get(ctx) == null) {
            message = "Missing a movie or series? Ask for it here."
            return@LaunchedEffect
        }
        // Success replaces both the cache and the list. An error keeps the current list and shows
        // its message.
        when (val res = withContext(Dispatchers.IO) { TVRequestsScreenTVRequestsScreenResClosure1x1x1(ctx).invoke(this) }) {
            is ContentRequestApi.ListResult.Success -> {
                RequestCache.put(res.requests)
                requests.value = res.requests
                message = if (res.requests.isEmpty()) "No requests yet." else null
            }
            is ContentRequestApi.ListResult.Error -> message = res.message
        }
    }
    // Rebuilt only when the list or hideVersion changes, not on every recomposition.
    val shown = remember(requests.value, hideVersion) {
        RequestHiddenStore.filterVisible(ctx, requests.value)
            .sortedWith(TVRequestsScreenTVRequestsScreenInvokeInlinedSortedByDescendingClosure11x1x1<ContentRequestApi.Request>())
    }
    // Takes at most 6 non-pending requests, in the same order as shown.
    val updates = shown.filter { it.status != ContentRequestApi.Status.PENDING }.take(6)
    // Keyed on emptiness only, so focus moves when a row appears or vanishes, not on every data
    // change. The 150 ms delay gives the rows time to lay out. Priority goes to the first update,
    // then the first poster, then the "+ Request a title" button.
    LaunchedEffect(shown.isEmpty(), updates.isEmpty()) {
        delay(150)
        runCatching { (if (updates.isNotEmpty()) firstUpdateFocus else if (shown.isNotEmpty()) firstCardFocus else newFocus).requestFocus() }
    }

    Box(Modifier.fillMaxSize().background(bgBlack)) {
        // Until a card reports focus, the hero is the first visible request. With no visible
        // request there is no hero and no backdrop.
        val hero = focusedReq.value ?: shown.firstOrNull()
        // Stored metadata is used first, then the tag in additionalInfo. When neither exists,
        // nothing is drawn behind the page.
        val backdrop = hero?.let { RequestMetaStore.get(ctx, it.id) ?: RequestMetaStore.parseTag(it.additionalInfo) }
            ?.let { TmdbService.img(it.backdropPath, "w1280") }
        if (backdrop != null) {
            // The backdrop is dimmed to 35% alpha and covered by a gradient into the background
            // colour so the text stays readable.
            AsyncImage(backdrop, null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize().alpha(0.35f))
            Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color(0x8805080F), bgBlack))))
        }
        Column(Modifier.fillMaxSize().padding(vertical = 28.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(Modifier.padding(horizontal = 64.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("Requests", color = textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Black, modifier = Modifier.weight(1f))
                RequestButton("+ Request a title", { sheetOpen = true }, newFocus)
                RequestButton("My requests", { nav.navigate("myrequests/$playlistId") })
            }
            message?.let { Text(it, color = textSecondary, fontSize = 15.sp, modifier = Modifier.padding(horizontal = 64.dp)) }
            if (updates.isNotEmpty()) {
                RowTitle("UPDATES")
                LazyRow(contentPadding = PaddingValues(horizontal = 64.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    // Keys come from the request id, so item state and focus follow a request when
                    // the order changes.
                    items(updates.size, key = { "u" + updates[it].id }) {
                        TVRequestsRowItem(
                            this, it, updates, updates, firstUpdateFocus,
                            onFocusedReqChange = { r -> focusedReq.value = r },
                            onCardClick = { r -> nav.navigate("requestdetail/$playlistId/${r.id}") },
                            onLongPress = { r -> pendingRemoval.value = r },
                        )
                    }
                }
            }
            if (shown.isNotEmpty()) {
                RowTitle("ALL REQUESTS")
                LazyRow(contentPadding = PaddingValues(horizontal = 64.dp), horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    items(
                        shown.size,
                        key = TVRequestsScreenTVRequestsScreenInvokeInlinedItemsIndexedDefaultClosure5x1x5x3x1x1(TVRequestsScreenTVRequestsScreenClosure5x1x5x3x1x1, shown),
                    ) {
                        // The closure receives the list, the first-poster focus requester, the
                        // hero state, the navigator, the playlist id and pendingRemoval.
                        TVRequestsScreenTVRequestsScreenInvokeInlinedItemsIndexedDefaultClosure5x1x5x3x1x3(shown, firstCardFocus, focusedReq, nav, playlistId, pendingRemoval)(this, it)
                    }
                }
            }
        }
        // Undo unhides the request, drops the toast and bumps hideVersion, so the request
        // reappears at once.
        toast?.let { t ->
            Box(Modifier.align(Alignment.BottomCenter)) {
                RemovedRequestToast(
                    snack = t,
                    onUndo = { RequestHiddenStore.unhide(ctx, t.requestId); toast = null; hideVersion++ },
                    onDismiss = { toast = null },
                    fillWidth = false,
                )
            }
        }
    }
    // Confirming hides the request, shows the undo toast with its id and title, clears the target
    // and bumps hideVersion. Dismissing only clears the target.
    pendingRemoval.value?.let { target ->
        RemoveRequestDialog(
            title = target.title,
            onConfirm = {
                RequestHiddenStore.hide(ctx, target.id)
                toast = RemovedRequestSnack(target.id, target.title)
                pendingRemoval.value = null
                hideVersion++
            },
            onDismiss = { pendingRemoval.value = null },
        )
    }
    if (sheetOpen) {
        // Closing the sheet bumps reload, so a request made in it shows up after the refetch.
        RequestContentSheet(
            playlistId = playlistId,
            onDismiss = { sheetOpen = false; reload++ },
            onAlreadyAvailable = { e ->
                nav.navigate(
                    if (e.kind == "series") "series/$playlistId/${e.seriesId}/${Uri.encode(e.title)}"
                    else "moviedetail/$playlistId/${e.streamId}/${Uri.encode(e.title)}",
                )
            },
        )
    }
}

/**
 * Uses the same 64 dp inset as the rows so each label lines up with its cards.
 */
@Composable
private fun RowTitle(text: String) =
    Text(text, color = cyan, fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp, modifier = Modifier.padding(horizontal = 64.dp))

/** A large backdrop card of a request (the home rail's), reporting its focus; the first one takes the page's focus. */
@Composable
internal fun TVRequestHeroCard(
    req: ContentRequestApi.Request,
    first: Boolean,
    firstItemFocus: FocusRequester,
    unseen: Boolean,
    onFocus: () -> Unit,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
) {
    // Only the first card attaches the page's focus requester. hasFocus also reacts when focus
    // lands inside the card, where BackdropRequestCard holds it.
    Box((if (first) Modifier.focusRequester(firstItemFocus) else Modifier).onFocusChanged { if (it.hasFocus) onFocus() }) {
        BackdropRequestCard(req, unseen, onClick, onLongPress, isTv = true)
    }
}

/** A request as a poster with its title and status. */
@Composable
internal fun BackdropPosterCard(
    req: ContentRequestApi.Request,
    modifier: Modifier,
    onFocus: () -> Unit,
    onOpen: () -> Unit,
    onRemove: () -> Unit,
) {
    val ctx = LocalContext.current
    // Focus switches the border from 1 dp faint to 3 dp cyan.
    var focused by remember { mutableStateOf(false) }
    // Remembered per id, with stored metadata tried before the tag in additionalInfo.
    val meta = remember(req.id) { RequestMetaStore.get(ctx, req.id) ?: RequestMetaStore.parseTag(req.additionalInfo) }
    val visual = statusVisual(req.status)
    Column(
        modifier
            .width(150.dp)
            .onFocusChanged { focused = it.isFocused; if (it.isFocused) onFocus() }
            .focusable()
            .clickableWithEnterAndLongPress(onOpen, onRemove),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .background(Brush.linearGradient(listOf(visual.accent.copy(alpha = 0.35f), Color(0xFF0F172A))), RoundedCornerShape(10.dp))
                .border(if (focused) 3.dp else 1.dp, if (focused) cyan else Color(0x22FFFFFF), RoundedCornerShape(10.dp)),
        ) {
            // Without a poster path no image is requested, and only the gradient shows.
            TmdbService.img(meta?.posterPath, "w342")?.let {
                AsyncImage(it, req.title, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            }
        }
        Text(req.title, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
        Text("${req.status.emoji} ${req.status.label}", color = visual.accent, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
    }
}
