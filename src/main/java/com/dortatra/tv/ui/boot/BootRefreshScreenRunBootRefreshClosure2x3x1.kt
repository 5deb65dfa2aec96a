/*
 * Runs two live-stream requests in order, each capped at 3000 ms. The second request uses the
 * first entry of the shared live category list. If that request finishes in time, liveByCat is
 * replaced with a single-entry map of that category's streams.
 */
package com.dortatra.tv.ui.boot

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamCategory
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

internal class BootRefreshScreenRunBootRefreshClosure2x3x1(
    private val liveCats: AtomicReference<List<XtreamCategory>?>,
    private val playlist: Playlist,
    private val liveByCat: AtomicReference<Map<String, List<MediaCard>>?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The result of this request is not used; failures and timeouts are ignored.
        runCatching {
            withTimeoutOrNull(3000L) {
                XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "live")
            }
        }
        // If the category list is empty, the method returns before the second request, so
        // liveByCat keeps its previous value.
        val category = liveCats.get()!!.firstOrNull() ?: return
        runCatching {
            withTimeoutOrNull(3000L) {
                val list = XtreamApi.getStreamsForCategory(
                    playlist.host,
                    playlist.username,
                    playlist.password,
                    "live",
                    category.category_id
                )
                // The set happens inside the timeout block, so a request that times out or fails
                // leaves liveByCat unchanged. A success replaces the whole map rather than adding
                // to it.
                liveByCat.set(
                    mapOf(category.category_id to list)
                )
            }
        }
    }
}
