/*
 * Runs as a suspend block that looks up the current request's target, clears the resolving flag,
 * then navigates to the movie or series detail route for the match.
 */
package com.dortatra.tv.ui.requests

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.dortatra.tv.data.ContentRequestApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RequestDetailScreenTVRequestDetailScreenClosure2x5x1x1(
    private val nav: NavController,
    private val playlistId: String,
    private val ctx: Context,
    private val request: MutableState<ContentRequestApi.Request?>,
    private val resolving: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Match the request against the local catalog off the main thread.
        val target = withContext(Dispatchers.IO) {
            // The request state must hold a value when this runs, since the non-null assertion
            // throws on null.
            resolveTarget(ctx, playlistId, request.value!!)
        }
        // Cleared whether or not a match was found, before any navigation.
        resolving.value = false
        // Titles are URI-encoded so a slash cannot split the route, e.g. "A/B" becomes "A%2FB".
        when (target) {
            is WatchTarget.Movie -> nav.navigate("moviedetail/$playlistId/${target.streamId}/${Uri.encode(target.title)}")
            is WatchTarget.Series -> nav.navigate("series/$playlistId/${target.seriesId}/${Uri.encode(target.title)}")
            // No match means no navigation, so the screen stays put.
            WatchTarget.NotFound -> {}
        }
    }
}
