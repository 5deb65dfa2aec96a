/*
 * Runs three category loads one after another, each given the same category reference and playlist
 * and capped at 2500 ms, so the whole sequence waits at most about 7.5 seconds. Afterwards it
 * reads the three shared references and calls onGcoreConnected only if at least one list holds an
 * entry.
 */
package com.dortatra.tv.ui.boot

import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamCategory
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

internal class BootRefreshScreenRunBootRefreshClosure2x2x1(
    private val liveCats: AtomicReference<List<XtreamCategory>?>,
    private val movieCats: AtomicReference<List<XtreamCategory>?>,
    private val seriesCats: AtomicReference<List<XtreamCategory>?>,
    private val onGcoreConnected: () -> Unit,
    private val playlist: Playlist
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each load is attempted on its own; failures and timeouts are ignored.
        runCatching {
            // A timeout yields null instead of throwing, and runCatching absorbs any other error,
            // so a slow or failing live load never stops the movie and series loads.
            withTimeoutOrNull(2500L, BootRefreshScreenRunBootRefreshClosure2x2x1x1x1(liveCats, playlist))
        }
        runCatching {
            withTimeoutOrNull(2500L, BootRefreshScreenRunBootRefreshClosure2x2x1x2x1(movieCats, playlist))
        }
        runCatching {
            withTimeoutOrNull(2500L, BootRefreshScreenRunBootRefreshClosure2x2x1x3x1(seriesCats, playlist))
        }
        // This check reads the references only after all three loads have ended. For example,
        // empty live and movie lists with one series category still trigger the callback.
        if (liveCats.get()!!.isNotEmpty() || movieCats.get()!!.isNotEmpty() || seriesCats.get()!!.isNotEmpty()) {
            onGcoreConnected()
        }
    }
}
