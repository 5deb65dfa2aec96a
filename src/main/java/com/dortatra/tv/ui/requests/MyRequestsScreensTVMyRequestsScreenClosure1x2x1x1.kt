package com.dortatra.tv.ui.requests

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.dortatra.tv.data.ContentRequestApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves the smart-routing target on the IO dispatcher, clears the
 * resolving id, and navigates to the matching detail screen or the bare
 * request detail view.
 */
internal class MyRequestsScreensTVMyRequestsScreenClosure1x2x1x1(
    private val nav: NavController,
    private val playlistId: String,
    private val req: ContentRequestApi.Request,
    private val ctx: Context,
    private val resolvingId: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val target = withContext(Dispatchers.IO) { resolveTarget(ctx, playlistId, req) }
        resolvingId.value = null
        when (target) {
            is WatchTarget.Movie -> nav.navigate("moviedetail/${playlistId}/${target.streamId}/${Uri.encode(target.title)}")
            is WatchTarget.Series -> nav.navigate("series/${playlistId}/${target.seriesId}/${Uri.encode(target.title)}")
            WatchTarget.NotFound -> nav.navigate("requestdetail/${playlistId}/${req.id}")
        }
    }
}
