/*
 * Runs as a coroutine body: the request's watch target is looked up on the IO dispatcher, the
 * shared resolving marker is cleared, and the target's kind then picks a route built from the same
 * playlist id.
 */
package com.dortatra.tv.ui.requests

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.mobile.mobilePlayerRoute
import com.dortatra.tv.mobile.mobileSeriesRoute

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves a request to a movie / series target off-main and navigates straight to watch
 * (movie → player, series → series screen). Falls back to the request detail route when no
 * target is found or the playlist can't be loaded.
 */
internal class MyRequestsScreensMobileMyRequestsScreenClosure1x2x1x1(
    private val ctx: Context,
    private val playlistId: String,
    private val nav: NavController,
    private val req: ContentRequestApi.Request,
    private val resolvingId: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only the lookup runs on IO; withContext resumes in the caller's context before the state
        // write and the navigation below.
        val target = withContext(Dispatchers.IO) { resolveTarget(ctx, playlistId, req) }
        // Cleared for each of the three outcomes before branching.
        resolvingId.value = null
        when (target) {
            is WatchTarget.Movie -> {
                // The playlist is read again here to get the host and credentials for the stream
                // URL.
                val pl = PlaylistStore.find(ctx, playlistId)
                if (pl != null) {
                    val url = XtreamApi.movieUrl(pl.host, pl.username, pl.password, target.streamId, null)
                    // contentId and contentType mark the player route as a movie, with no series
                    // id.
                    nav.navigate(mobilePlayerRoute(
                        playlistId, url, target.title, false,
                        contentId = target.streamId, contentType = "movie", seriesId = null,
                    ))
                } else nav.navigate("mrequestdetail/$playlistId/${req.id}")
            }
            is WatchTarget.Series ->
                nav.navigate(mobileSeriesRoute(playlistId, target.seriesId.toString(), target.title, target.poster))
            // NotFound is matched as a single value rather than by a type check.
            WatchTarget.NotFound ->
                nav.navigate("mrequestdetail/$playlistId/${req.id}")
        }
    }
}
