package com.dortatra.tv.ui.requests

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.RequestCache
import com.dortatra.tv.data.RequestHiddenStore
import com.dortatra.tv.ui.screens.clickableWithEnterAndLongPress
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The TV's list of the user's requests (from Settings); a fulfilled one opens its title, the others their detail. */
@Composable
fun TVMyRequestsScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val resolvingId = remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxSize().background(bgBlack).padding(horizontal = 64.dp, vertical = 32.dp)) {
        Text("My Requests", color = textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Black)
        if (resolvingId.value != null) Text("Opening…", color = textSecondary, fontSize = 13.sp)
        Spacer(Modifier.size(12.dp))
        MyRequestsList(onOpen = { req ->
            if (resolvingId.value == null) {
                resolvingId.value = req.id
                scope.launch { MyRequestsScreensTVMyRequestsScreenClosure1x2x1x1(nav, playlistId, req, ctx, resolvingId).invoke(this) }
            }
        })
    }
}

/** The phone's list of the user's requests; a fulfilled one plays or opens its series. */
@Composable
fun MobileMyRequestsScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val resolvingId = remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxSize().background(bgBlack).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("‹", color = textPrimary, fontSize = 28.sp, modifier = Modifier.clickable { nav.popBackStack() }.padding(end = 12.dp))
            Text("My requests", color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        }
        if (resolvingId.value != null) Text("Opening…", color = textSecondary, fontSize = 13.sp)
        Spacer(Modifier.size(8.dp))
        MyRequestsList(onOpen = { req ->
            if (resolvingId.value == null) {
                resolvingId.value = req.id
                scope.launch { MyRequestsScreensMobileMyRequestsScreenClosure1x2x1x1(ctx, playlistId, nav, req, resolvingId).invoke(this) }
            }
        })
    }
}

/** The user's latest requests, not the hidden ones, under a count per status; a long press offers to hide one. */
@Composable
internal fun MyRequestsList(onOpen: (ContentRequestApi.Request) -> Unit) {
    val ctx = LocalContext.current
    val requests = remember { mutableStateOf<List<ContentRequestApi.Request>>(emptyList()) }
    val message = remember { mutableStateOf<String?>("Loading your requests…") }
    val hideTarget = remember { mutableStateOf<ContentRequestApi.Request?>(null) }
    var hideVersion by remember { mutableIntStateOf(0) }
    LaunchedEffect(Unit) {
        when (val res = withContext(Dispatchers.IO) { MyRequestsScreensMyRequestsListResClosure2x1x1(ctx).invoke(this) }) {
            is ContentRequestApi.ListResult.Success -> {
                RequestCache.put(res.requests)
                requests.value = res.requests
                message.value = if (res.requests.isEmpty()) "No requests yet." else null
            }
            is ContentRequestApi.ListResult.Error -> message.value = res.message
        }
    }
    val visible = remember(requests.value, hideVersion) { RequestHiddenStore.filterVisible(ctx, requests.value) }
    message.value?.let { Text(it, color = textSecondary, fontSize = 14.sp) }
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (requests.value.isNotEmpty()) item(key = "stats") { MyRequestsScreensMyRequestsListClosure3x3x1x1(requests)(this) }
        items(visible.size, key = { MyRequestsScreensMyRequestsListClosure3x3x1x2(visible[it]) }) {
            MyRequestsScreensMyRequestsListInvokeInlinedItemsDefaultClosure3x3x1x4(visible, ctx, onOpen, hideTarget)(this, it)
        }
    }
    hideTarget.value?.let { target ->
        RemoveRequestDialog(
            title = target.title,
            onConfirm = {
                RequestHiddenStore.hide(ctx, target.id)
                hideTarget.value = null
                hideVersion++
            },
            onDismiss = { hideTarget.value = null },
        )
    }
}

@Composable
internal fun RequestsStatsHeader(requests: List<ContentRequestApi.Request>) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        ContentRequestApi.Status.entries.forEach { s ->
            val n = requests.count { it.status == s }
            if (n > 0) {
                Text(
                    "${s.emoji} $n ${s.label}", color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.background(Color(0x14FFFFFF), RoundedCornerShape(12.dp)).padding(horizontal = 10.dp, vertical = 4.dp),
                )
            }
        }
    }
}

@Composable
internal fun RequestRow(r: ContentRequestApi.Request, unseen: Boolean, onOpen: () -> Unit, onHide: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (focused) cyan.copy(alpha = 0.16f) else Color(0x0FFFFFFF), RoundedCornerShape(12.dp))
            .border(if (focused) 2.dp else 0.dp, if (focused) cyan else Color.Transparent, RoundedCornerShape(12.dp))
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickableWithEnterAndLongPress(onOpen, onHide)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(r.status.emoji, fontSize = 20.sp)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(r.title, color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                listOfNotNull(if (r.type == "series") "Series" else "Movie", r.status.label, scopeLine(r)).joinToString(" · "),
                color = textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
        }
        if (unseen) Box(Modifier.size(10.dp).background(cyan, CircleShape))
    }
}

/** What of a series was asked for: the whole series, or the season and its episodes. */
internal fun scopeLine(r: ContentRequestApi.Request): String? = when {
    r.type != "series" -> null
    r.seriesScope == "specific_episodes" -> listOfNotNull(r.seasons?.let { "Season $it" }, r.episodes).joinToString(": ")
    else -> "Whole series"
}

/** Where opening [req] leads: its title in the library once the request is fulfilled, else its own page (NotFound). */
internal suspend fun resolveTarget(ctx: Context, playlistId: String, req: ContentRequestApi.Request): WatchTarget =
    if (req.status == ContentRequestApi.Status.ADDED || req.status == ContentRequestApi.Status.ALREADY_AVAILABLE) {
        resolveWatchTarget(ctx, playlistId, req)
    } else {
        WatchTarget.NotFound
    }
