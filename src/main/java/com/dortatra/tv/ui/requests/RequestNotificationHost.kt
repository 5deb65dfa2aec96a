/*
 * Shows, once per entry into composition, a banner for each of the user's requests that is neither
 * hidden nor already seen, one at a time. The first effect runs the list call on the IO
 * dispatcher, caches every returned request and filters the rest into pendingNotices. visibleIdx
 * points at the banner on screen, and isVisible gates the animation. Each banner marks its request
 * seen when it appears and shows a WATCH button only for an in-library status. resolveWatchTarget
 * maps a request to a library movie or series, or to NotFound.
 */
package com.dortatra.tv.ui.requests

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.LibraryIndex
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.RequestCache
import com.dortatra.tv.data.RequestHiddenStore
import com.dortatra.tv.data.RequestMetaStore
import com.dortatra.tv.data.RequestSeenStore
import com.dortatra.tv.data.UserContactStore
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The focus requester of the request banner's WATCH button, for screens that route the D-pad to it. */
val LocalRequestNotificationFocus = compositionLocalOf(defaultFactory = RequestNotificationHostLocalRequestNotificationFocusClosure)

/**
 * Announces, one banner at a time at the top of the screen, the requests the team has acted on since the
 * user last looked (each is marked seen as it shows). A request that is in offers WATCH, which finds its
 * title in the library and hands it to [onWatchNow].
 */
@Composable
fun RequestNotificationHost(playlistId: String, onWatchNow: (WatchTarget) -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // The hidden and seen filters are applied once, after the fetch. Later changes to either store
    // do not alter this list while the host stays composed.
    val pendingNotices = remember { mutableStateOf<List<ContentRequestApi.Request>>(emptyList()) }
    // This is the position in pendingNotices of the banner on screen. The Next/Dismiss closure
    // receives it together with the list and the visibility flag.
    val visibleIdx = remember { mutableStateOf(0) }
    val isVisible = remember { mutableStateOf(false) }
    // While this is true, the WATCH label reads "Opening…". The WATCH closure receives this state
    // along with onWatchNow, the playlist id and the request.
    val resolving = remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once per entry into composition. A failed or empty result is not
    // retried.
    LaunchedEffect(Unit) {
        // Without a stored contact nothing is fetched and the banner never shows.
        if (UserContactStore.get(ctx) == null) return@LaunchedEffect
        // Any result other than Success, an error included, ends the effect quietly and leaves the
        // banner hidden.
        val res = withContext(Dispatchers.IO) { RequestNotificationHostRequestNotificationHostResClosure1x1x1x1(ctx).invoke(this) }
        if (res !is ContentRequestApi.ListResult.Success) return@LaunchedEffect
        // The whole list is cached before filtering, so hidden and seen requests still reach
        // RequestCache.
        RequestCache.put(res.requests)
        // The hidden filter runs first, then the unseen one. For example, 5 requests with 1 hidden
        // and 2 already seen leave 2 pending.
        pendingNotices.value = RequestHiddenStore.filterVisible(ctx, res.requests).filter { RequestSeenStore.isUnseen(ctx, it) }
        visibleIdx.value = 0
        isVisible.value = pendingNotices.value.isNotEmpty()
    }
    // This is null when the list is empty or the index has run past its end, and
    // AnimatedVisibility then hides.
    val req = pendingNotices.value.getOrNull(visibleIdx.value)
    AnimatedVisibility(
        visible = isVisible.value && req != null,
        enter = slideInVertically(initialOffsetY = RequestNotificationHostRequestNotificationHostClosure2x1) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = RequestNotificationHostRequestNotificationHostClosure2x2) + fadeOut(),
    ) {
        // The content can still compose while the exit animation plays, so a null request draws
        // nothing.
        val r = req ?: return@AnimatedVisibility
        // WATCH is offered only for ADDED and ALREADY_AVAILABLE. Every other status gets only the
        // Next/Dismiss button.
        val canWatchNow = r.status == ContentRequestApi.Status.ADDED || r.status == ContentRequestApi.Status.ALREADY_AVAILABLE
        val watchFocus = remember { FocusRequester() }
        // Keyed on the id, this marks each request seen as soon as its banner appears, even if the
        // user never acts on it. Because the list is built with isUnseen, a banner that has been
        // shown will not come back on a later launch.
        LaunchedEffect(r.id) {
            RequestSeenStore.markSeen(ctx, r)
            if (canWatchNow) RequestNotificationHostRequestNotificationHostClosure2x3x1x1(watchFocus).invoke(this)
        }
        // Keyed on both the id and canWatchNow, so this setup with the WATCH focus requester is
        // redone for every new banner and whenever the button appears or goes.
        DisposableEffect(r.id, canWatchNow) { RequestNotificationHostRequestNotificationHostClosure2x3x2x1(canWatchNow, watchFocus).invoke(this) }
        val visual = statusVisual(r.status)
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 48.dp, vertical = 16.dp)
                .background(surfaceNavy, RoundedCornerShape(14.dp))
                .border(2.dp, visual.accent, RoundedCornerShape(14.dp))
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Column(Modifier.weight(1f)) {
                // The headline joins the status emoji, the title and the label from statusVisual.
                // The accent from that same visual colours the border.
                Text("${r.status.emoji} ${r.title}: ${visual.label}", color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                r.adminResponse?.let { Text(it, color = textSecondary, fontSize = 13.sp, maxLines = 2) }
            }
            if (canWatchNow) {
                RequestButton(
                    if (resolving.value) "Opening…" else "WATCH",
                    RequestNotificationHostRequestNotificationHostClosure2x3x3x1x2x1(scope, resolving, onWatchNow, ctx, playlistId, r, isVisible),
                    watchFocus,
                )
            }
            // The label reads "Next" while a later notice exists. With 3 notices, indices 0 and 1
            // show Next and index 2 shows Dismiss.
            RequestButton(
                if (visibleIdx.value + 1 < pendingNotices.value.size) "Next" else "Dismiss",
                RequestNotificationHostRequestNotificationHostClosure2x3x3x1x3x1(visibleIdx, pendingNotices, isVisible),
            )
        }
    }
}

/** The library title that answers [req]: its movie or series in the playlist, matched by title (and TMDB year). */
internal suspend fun resolveWatchTarget(ctx: Context, playlistId: String, req: ContentRequestApi.Request): WatchTarget {
    // A missing playlist gives NotFound without touching the library index.
    val playlist = PlaylistStore.find(ctx, playlistId) ?: return WatchTarget.NotFound
    // runCatching turns an exception from prime into false. Either way the result is NotFound.
    if (!runCatching { LibraryIndex.prime(ctx, playlist) }.getOrDefault(false)) return WatchTarget.NotFound
    // The year comes from stored metadata first, then from a tag parsed out of additionalInfo. If
    // neither has one, it is passed on as null.
    val year = (RequestMetaStore.get(ctx, req.id) ?: RequestMetaStore.parseTag(req.additionalInfo))?.releaseYear
    // Any type other than "series" is searched as a movie.
    val e = LibraryIndex.findBest(req.title, if (req.type == "series") "series" else "movie", year) ?: return WatchTarget.NotFound
    // A series target carries its series id, title and poster, while a movie target carries its
    // stream id and title.
    return if (e.kind == "series") WatchTarget.Series(e.seriesId, e.title, e.poster) else WatchTarget.Movie(e.streamId, e.title)
}
