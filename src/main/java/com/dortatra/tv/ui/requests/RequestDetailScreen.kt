/*
 * Shows one content request in two layouts, a TV row and a phone column, built from the same
 * shared pieces. rememberRequest loads the user's request list on the IO dispatcher, picks the
 * entry with the matching id, marks it seen and returns it with a status message. Both screens
 * show the message until the request is found. They then draw HeroPane, StatusPipeline, AdminNote
 * and MetaBlock, and an action chosen by status. The Watch action is guarded by a resolving flag,
 * so a second press while opening does nothing.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.Replay
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.VideoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.RequestMetaStore
import com.dortatra.tv.data.RequestSeenStore
import com.dortatra.tv.data.TmdbService
import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Loads request [requestId] among the user's latest ones; opening it marks it seen. */
@Composable
private fun rememberRequest(requestId: String, load: suspend (CoroutineScope) -> ContentRequestApi.ListResult): Pair<MutableState<ContentRequestApi.Request?>, String?> {
    val ctx = LocalContext.current
    // Keyed on requestId, so opening another id resets the request to null and the message to
    // "Loading…".
    val request = remember(requestId) { mutableStateOf<ContentRequestApi.Request?>(null) }
    var message by remember(requestId) { mutableStateOf<String?>("Loading…") }
    LaunchedEffect(requestId) {
        // load gets the scope of the IO withContext block. The effect is keyed on the id, so a
        // change of id cancels the earlier load.
        when (val res = withContext(Dispatchers.IO) { load(this) }) {
            is ContentRequestApi.ListResult.Success -> {
                // markSeen runs only when the id is found in the list. A missing id leaves the
                // request null and sets the "no longer listed" message.
                request.value = res.requests.firstOrNull { it.id == requestId }?.also { RequestSeenStore.markSeen(ctx, it) }
                message = if (request.value == null) "This request is no longer listed." else null
            }
            is ContentRequestApi.ListResult.Error -> message = res.message
        }
    }
    // The request is returned as its MutableState so callers can pass it on to their closures. The
    // message is the value read during this composition.
    return request to message
}

/** A request on the TV: its artwork, where it stands, the team's note, its details, and Watch once it is in. */
@Composable
fun TVRequestDetailScreen(nav: NavController, requestId: String, playlistId: String) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val resolving = remember { mutableStateOf(false) }
    // The load closure is built from the context.
    val (request, message) = rememberRequest(requestId, RequestDetailScreenTVRequestDetailScreenResClosure1x1x1(ctx))
    Row(Modifier.fillMaxSize().background(bgBlack).padding(horizontal = 64.dp, vertical = 32.dp)) {
        val req = request.value
        if (req == null) {
            // While loading, after an error or when the request is not listed, only the message
            // shows. orEmpty covers a null message.
            Text(message.orEmpty(), color = textSecondary, fontSize = 16.sp)
            return@Row
        }
        // The hero takes a fixed 380 dp column in its full-size form, and the details fill the
        // rest.
        HeroPane(req, Modifier.width(380.dp), false)
        Column(Modifier.weight(1f).padding(start = 32.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            StatusPipeline(req.status)
            AdminNote(req.adminResponse)
            MetaBlock(req)
            when (req.status) {
                // Only requests that are ready or already available offer Watch. The label
                // switches to "Opening…" while resolving.
                ContentRequestApi.Status.ADDED, ContentRequestApi.Status.ALREADY_AVAILABLE ->
                    PrimaryActionButton(if (resolving.value) "Opening…" else "Watch now", Icons.Outlined.PlayArrow, {
                        // The flag is set before launching, so further presses do nothing until it
                        // is cleared.
                        if (!resolving.value) {
                            resolving.value = true
                            scope.launch { RequestDetailScreenTVRequestDetailScreenClosure2x5x1x1(nav, playlistId, ctx, request, resolving).invoke(this) }
                        }
                    })
                // A request that could not be found leads back to the playlist's request screen.
                ContentRequestApi.Status.NOT_FOUND ->
                    PrimaryActionButton("Re-request with more info", Icons.Outlined.Replay, { nav.navigate("requests/$playlistId") })
                else -> Unit
            }
        }
    }
}

/** A request on the phone, as one scrolling column. */
@Composable
fun MobileRequestDetailScreen(nav: NavController, playlistId: String, requestId: String) {
    // Takes playlistId before requestId, the reverse of TVRequestDetailScreen, so call it with
    // care.
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val resolving = remember { mutableStateOf(false) }
    val (request, message) = rememberRequest(requestId, RequestDetailScreenMobileRequestDetailScreenResClosure1x1x1(ctx))
    Column(Modifier.fillMaxSize().background(bgBlack)) {
        // The back arrow pops the navigation stack and is shown in every state, including loading.
        Text("‹", color = textPrimary, fontSize = 28.sp, modifier = Modifier.clickable { nav.popBackStack() }.padding(horizontal = 16.dp, vertical = 8.dp))
        val req = request.value
        if (req == null) {
            Text(message.orEmpty(), color = textSecondary, fontSize = 14.sp, modifier = Modifier.padding(16.dp))
            return@Column
        }
        LazyColumn(contentPadding = androidx.compose.foundation.layout.PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // Each item's content is built from the loaded request. The last item also receives
            // the scope, context, playlist, navigation and resolving flag.
            item { RequestDetailScreenMobileRequestDetailScreenClosure2x4x1x1(req)(this) }
            item { RequestDetailScreenMobileRequestDetailScreenClosure2x4x1x2(req)(this) }
            item { RequestDetailScreenMobileRequestDetailScreenClosure2x4x1x3(req)(this) }
            item { RequestDetailScreenMobileRequestDetailScreenClosure2x4x1x4(req)(this) }
            item { RequestDetailScreenMobileRequestDetailScreenClosure2x4x1x5(req, scope, ctx, playlistId, nav, resolving)(this) }
        }
    }
}

/** Icon, accent and plain words for each status. */
internal fun statusVisual(status: ContentRequestApi.Status): StatusVisual = when (status) {
    // The when lists every status and has no else branch, so each status needs its own entry here.
    ContentRequestApi.Status.PENDING -> StatusVisual(Icons.Outlined.Schedule, Color(0xFFF59E0B), "Waiting for the team")
    ContentRequestApi.Status.IN_PROGRESS -> StatusVisual(Icons.Outlined.Build, Color(0xFF60A5FA), "Being added")
    ContentRequestApi.Status.ADDED -> StatusVisual(Icons.Outlined.CheckCircle, Color(0xFF34D399), "Ready to watch")
    ContentRequestApi.Status.ALREADY_AVAILABLE -> StatusVisual(Icons.Outlined.VideoLibrary, Color(0xFFC084FC), "Already in the library")
    ContentRequestApi.Status.NOT_FOUND -> StatusVisual(Icons.Outlined.ErrorOutline, Color(0xFFF87171), "Couldn't be found")
}

/** The request's artwork (TMDB backdrop or poster) under its title, kind, year and status. */
@Composable
internal fun HeroPane(req: ContentRequestApi.Request, modifier: Modifier = Modifier, compact: Boolean = false) {
    val ctx = LocalContext.current
    // A stored entry comes first, then a tag parsed from additionalInfo. Both are re-read when the
    // request id changes.
    val meta = remember(req.id) { mutableStateOf(RequestMetaStore.get(ctx, req.id) ?: RequestMetaStore.parseTag(req.additionalInfo)) }
    // A fetch happens only when neither local source gave metadata.
    LaunchedEffect(req.id) { if (meta.value == null) meta.value = RequestPosterResolver.resolveOrFetch(ctx, req) }
    val visual = statusVisual(req.status)
    // The backdrop at w780 is preferred, with the poster at w500 as fallback. When neither gives a
    // URL, only the gradient shows.
    val art = meta.value?.let { TmdbService.img(it.backdropPath, "w780") ?: TmdbService.img(it.posterPath, "w500") }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // A gradient tinted by the status accent sits under the image, so it shows while the image
        // loads or when there is none.
        Box(
            Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(
                Brush.linearGradient(listOf(visual.accent.copy(alpha = 0.35f), Color(0xFF05080F))), RoundedCornerShape(14.dp),
            ),
        ) {
            if (art != null) AsyncImage(model = art, contentDescription = req.title, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        }
        Text(req.title, color = textPrimary, fontSize = if (compact) 22.sp else 28.sp, fontWeight = FontWeight.Black)
        Text(
            listOfNotNull(if (req.type == "series") "Series" else "Movie", meta.value?.releaseYear?.toString()).joinToString(" · "),
            color = textSecondary, fontSize = 13.sp,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(visual.icon, contentDescription = null, tint = visual.accent, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(6.dp))
            Text(visual.label, color = visual.accent, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** Requested → In progress → the outcome, each step done, current or still to come. */
@Composable
internal fun StatusPipeline(status: ContentRequestApi.Status) {
    // The last step is named after ALREADY_AVAILABLE or NOT_FOUND when the status is one of those,
    // and after ADDED otherwise, including while still pending.
    val outcome = when (status) {
        ContentRequestApi.Status.ALREADY_AVAILABLE, ContentRequestApi.Status.NOT_FOUND -> status.label
        else -> ContentRequestApi.Status.ADDED.label
    }
    // Gives the index of the step the request has reached: 0 for pending, 1 for in progress, 2 for
    // any outcome.
    val current = when (status) {
        ContentRequestApi.Status.PENDING -> 0
        ContentRequestApi.Status.IN_PROGRESS -> 1
        else -> 2
    }
    val accent = statusVisual(status).accent
    Row(verticalAlignment = Alignment.CenterVertically) {
        listOf("Requested", "In progress", outcome).forEachIndexed { i, step ->
            val state = when {
                // An outcome reached counts as done rather than current. For example, IN_PROGRESS
                // gives done, current, upcoming, while ADDED gives three done steps.
                i < current || (i == current && i == 2) -> PipelineState.DONE
                i == current -> PipelineState.CURRENT
                else -> PipelineState.UPCOMING
            }
            // Each connector takes the state of the step it leads into, so it is lit only once
            // that step is reached.
            if (i > 0) Box(Modifier.width(28.dp).height(2.dp).background(if (state == PipelineState.UPCOMING) Color(0x33FFFFFF) else accent))
            Box(
                Modifier.size(12.dp).background(if (state == PipelineState.UPCOMING) Color.Transparent else accent, CircleShape)
                    .border(2.dp, if (state == PipelineState.UPCOMING) Color(0x55FFFFFF) else accent, CircleShape),
            )
            Spacer(Modifier.width(6.dp))
            Text(
                step, fontSize = 13.sp,
                color = if (state == PipelineState.UPCOMING) textSecondary else textPrimary,
                fontWeight = if (state == PipelineState.CURRENT) FontWeight.Black else FontWeight.SemiBold,
            )
        }
    }
}

/** The team's answer to the request, when there is one. */
@Composable
internal fun AdminNote(reason: String?) {
    // Nothing is drawn for a null or blank note.
    if (reason.isNullOrBlank()) return
    Column(
        Modifier.fillMaxWidth().background(Color(0x1422D3EE), RoundedCornerShape(12.dp)).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text("NOTE FROM THE TEAM", color = cyan, fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
        Text(reason, color = textPrimary, fontSize = 14.sp)
    }
}

/** What was asked and when: scope of a series, the user's notes (without the artwork tag), the dates. */
@Composable
internal fun MetaBlock(req: ContentRequestApi.Request) {
    // Every bracketed tag starting with "tmdb" is removed. For example, "Uncut please [tmdb …]"
    // becomes "Uncut please". Text that is blank afterwards drops the Notes row.
    val notes = req.additionalInfo?.replace(Regex("""\[tmdb[^\]]*]"""), "")?.trim()?.ifBlank { null }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // "Asked for" and "Notes" appear only when present. Both dates keep their first ten
        // characters, which is the date part of an ISO-8601 timestamp.
        listOfNotNull(
            scopeLine(req)?.let { "Asked for" to it },
            notes?.let { "Notes" to it },
            "Requested" to req.createdDate.take(10),
            "Updated" to req.updatedDate.take(10),
        ).forEach { (k, v) ->
            Row {
                Text(k, color = textSecondary, fontSize = 13.sp, modifier = Modifier.width(110.dp))
                Text(v, color = textPrimary, fontSize = 13.sp)
            }
        }
    }
}

@Composable
internal fun PrimaryActionButton(label: String, icon: ImageVector, onClick: () -> Unit) {
    // Focus inverts the button from cyan to white so the focused button stands out.
    var focused by remember { mutableStateOf(false) }
    Row(
        Modifier
            .background(if (focused) Color.White else cyan, RoundedCornerShape(12.dp))
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon and label keep one dark colour, which stays readable on both backgrounds.
        Icon(icon, contentDescription = null, tint = Color(0xFF05080F), modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Text(label, color = Color(0xFF05080F), fontSize = 15.sp, fontWeight = FontWeight.Black)
    }
}
