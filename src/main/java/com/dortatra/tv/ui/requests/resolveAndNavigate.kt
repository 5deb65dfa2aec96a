/*
 * Resolves a content request to a watch target on the IO dispatcher, then navigates to a movie,
 * series or request-detail route.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.dortatra.tv.data.ContentRequestApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun resolveAndNavigate(
    nav: NavController, playlistId: String, req: ContentRequestApi.Request,
    ctx: android.content.Context, resolvingId: MutableState<String?>
) {
    // Only resolveTarget runs on Dispatchers.IO; the code after it resumes on the caller's
    // dispatcher.
    val target = withContext(Dispatchers.IO) { resolveTarget(ctx, playlistId, req) }
    // Clears the in-progress marker before any navigation.
    resolvingId.value = null
    when (target) {
        is WatchTarget.Movie -> {
            // Uri.encode keeps slashes or spaces in a title from splitting the route path.
            val route = "moviedetail/$playlistId/${target.streamId}/${android.net.Uri.encode(target.title)}"
            nav.navigate(route)
        }
        is WatchTarget.Series -> {
            val route = "series/$playlistId/${target.seriesId}/${android.net.Uri.encode(target.title)}"
            nav.navigate(route)
        }
        WatchTarget.NotFound -> {
            // Not in this playlist — show the request detail page instead.
            nav.navigate("requestdetail/$playlistId/${req.id}")
        }
    }
}
