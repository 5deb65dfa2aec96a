/*
 * Suspend block that ignores its scope argument, fetches the "movie" categories for one playlist,
 * and publishes the result through an AtomicReference.
 */
package com.dortatra.tv.ui.boot

import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamCategory
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class BootRefreshScreenRunBootRefreshClosure2x2x1x2x1(
    private val movieCats: AtomicReference<List<XtreamCategory>?>,
    private val playlist: Playlist,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The atomic set makes the fetched list visible to readers on other threads.
        movieCats.set(XtreamApi.getCategories(playlist.host, playlist.username, playlist.password, "movie"))
    }
}
