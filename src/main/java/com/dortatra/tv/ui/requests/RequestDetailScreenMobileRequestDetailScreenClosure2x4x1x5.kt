/*
 * Shows the main action button on a request's detail view, but only for requests that were added,
 * are already available, or were not found. A not-found request opens the request sheet so it can
 * be made again. Otherwise a tap resolves the request to a movie or series on the IO dispatcher,
 * then opens the player or the series screen. The shared `resolving` flag keeps a second tap from
 * starting another lookup and changes the label while a lookup runs.
 */
package com.dortatra.tv.ui.requests

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.Replay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavController

import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.mobile.mobilePlayerRoute
import com.dortatra.tv.mobile.mobileSeriesRoute

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the values the composable body captures; callers build it once and call it with the list
 * item scope.
 */
internal class RequestDetailScreenMobileRequestDetailScreenClosure2x4x1x5(
    private val req: ContentRequestApi.Request,
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val playlistId: String,
    private val nav: NavController,
    private val resolving: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val status = req.status
        // Requests in any other status render nothing here.
        if (status == ContentRequestApi.Status.ADDED || status == ContentRequestApi.Status.ALREADY_AVAILABLE || status == ContentRequestApi.Status.NOT_FOUND) {
            val r: ContentRequestApi.Status = req.status
            // NOT_FOUND is checked first, so it keeps its label even while `resolving` is true; an
            // ADDED request mid-lookup reads "Opening…".
            val actionLabel: String = when {
                r == ContentRequestApi.Status.NOT_FOUND -> "Re-request with more info"
                resolving.value -> "Opening…"
                else -> "Watch now"
            }
            val actionIcon: androidx.compose.ui.graphics.vector.ImageVector =
                if (req.status == ContentRequestApi.Status.NOT_FOUND) Icons.Outlined.Replay else Icons.Outlined.PlayArrow
            // A request that couldn't be found is made again, with more to go on, in the request sheet.
            val reRequest = remember { mutableStateOf(false) }
            // Remembered click handler, rebuilt when any captured input changes.
            val actionOnClick: () -> Unit = remember(scope, ctx, playlistId, req, nav) {
                {
                    // No lookup happens for a missing request; setting the flag only brings up the
                    // sheet below.
                    if (r == ContentRequestApi.Status.NOT_FOUND) reRequest.value = true
                    else if (!resolving.value) {
                        // Set before the coroutine starts, so a second tap right after the first
                        // sees it and is dropped.
                        resolving.value = true
                        scope.launch {
                            // The lookup runs on the IO dispatcher; the code after it continues in
                            // `scope`'s context.
                            val target: WatchTarget = withContext(Dispatchers.IO) {
                                resolveTarget(ctx, playlistId, req)
                            }
                            // Cleared before the result is handled, so the button is active again
                            // even when nothing is found.
                            resolving.value = false
                            when (target) {
                                is WatchTarget.Movie -> {
                                    // The playlist is fetched again for its host and login; if it
                                    // is gone, the tap has no visible effect.
                                    val p = PlaylistStore.find(ctx, playlistId)
                                    if (p != null) {
                                        // The stream URL is built from the playlist's host,
                                        // username and password plus the resolved stream id.
                                        val url = XtreamApi.movieUrl(p.host, p.username, p.password, target.streamId, null)
                                        nav.navigate(
                                            mobilePlayerRoute(
                                                playlistId = playlistId,
                                                url = url,
                                                title = target.title,
                                                isLive = false,
                                                vertical = false,
                                                contentType = "movie",
                                                contentId = target.streamId,
                                            )
                                        )
                                    }
                                }
                                is WatchTarget.Series -> nav.navigate(
                                    mobileSeriesRoute(
                                        playlistId = playlistId,
                                        seriesId = target.seriesId.toString(),
                                        title = target.title,
                                        poster = target.poster,
                                    )
                                )
                                // When nothing matches, there is no navigation and the button goes
                                // back to "Watch now".
                                WatchTarget.NotFound -> Unit
                            }
                        }
                    }
                }
            }
            PrimaryActionButton(
                label = actionLabel,
                icon = actionIcon,
                onClick = actionOnClick,
            )
            // The sheet stays open while the flag is true; dismissing it clears the flag.
            if (reRequest.value) RequestContentSheet(playlistId, onDismiss = { reRequest.value = false })
        }
    }
}
