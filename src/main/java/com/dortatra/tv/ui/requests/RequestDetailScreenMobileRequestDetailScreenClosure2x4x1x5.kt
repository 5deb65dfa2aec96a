package com.dortatra.tv.ui.requests

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.Replay
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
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

internal class RequestDetailScreenMobileRequestDetailScreenClosure2x4x1x5(
    private val req: ContentRequestApi.Request,
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val playlistId: String,
    private val nav: NavController,
    private val resolving: MutableState<Boolean>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                512658115,
                changed,
                -1,
                "com.dortatra.tv.ui.requests.MobileRequestDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RequestDetailScreen.kt:420)"
            )
        }
        val status = req.status
        if (status == ContentRequestApi.Status.ADDED || status == ContentRequestApi.Status.ALREADY_AVAILABLE || status == ContentRequestApi.Status.NOT_FOUND) {
            val r: ContentRequestApi.Status = req.status
            val actionLabel: String = when {
                r == ContentRequestApi.Status.NOT_FOUND -> "Re-request with more info"
                resolving.value -> "Opening…"
                else -> "Watch now"
            }
            val actionIcon: androidx.compose.ui.graphics.vector.ImageVector =
                if (req.status == ContentRequestApi.Status.NOT_FOUND) Icons.Outlined.Replay else Icons.Outlined.PlayArrow
            // Remembered click handler, rebuilt when any captured input changes.
            composer.startReplaceGroup(741395313)
            val invalid = composer.changedInstance(scope) or composer.changedInstance(ctx) or
                composer.changed(playlistId) or composer.changed(req) or composer.changedInstance(nav)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                val click: () -> Unit = {
                    if (!resolving.value) {
                        resolving.value = true
                        scope.launch {
                            val target: WatchTarget = withContext(Dispatchers.IO) {
                                resolveTarget(ctx, playlistId, req)
                            }
                            resolving.value = false
                            when (target) {
                                is WatchTarget.Movie -> {
                                    val p = PlaylistStore.find(ctx, playlistId)
                                    if (p != null) {
                                        val url = XtreamApi.movieUrl(p.host, p.username, p.password, target.streamId, null)
                                        nav.navigate(
                                            mobilePlayerRoute(
                                                playlistId = playlistId,
                                                url = url,
                                                title = target.title,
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
                                WatchTarget.NotFound -> Unit
                            }
                        }
                    }
                }
                remembered = click
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val actionOnClick: () -> Unit = remembered as () -> Unit
            composer.endReplaceGroup()
            PrimaryActionButton(
                label = actionLabel,
                icon = actionIcon,
                onClick = actionOnClick,
                composer = composer,
                changed = 0,
            )
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
