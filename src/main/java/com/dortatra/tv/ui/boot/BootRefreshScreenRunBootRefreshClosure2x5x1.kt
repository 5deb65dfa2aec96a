package com.dortatra.tv.ui.boot

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamCategory
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs the two series loads, each capped at 3 s and with failures swallowed; the second one only
 * runs when there is a first series category.
 */
internal class BootRefreshScreenRunBootRefreshClosure2x5x1(
    private val seriesCats: AtomicReference<List<XtreamCategory>?>,
    private val playlist: Playlist,
    private val seriesByCat: AtomicReference<Map<String, List<MediaCard>>?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            withTimeoutOrNull(3000, BootRefreshScreenRunBootRefreshClosure2x5x1x1x1(playlist))
        }
        seriesCats.get()!!.firstOrNull()?.let {
            runCatching {
                withTimeoutOrNull(3000, BootRefreshScreenRunBootRefreshClosure2x5x1x2x1(playlist, it, seriesByCat))
            }
        }
    }
}
