/*
 * Click action for a series result that looks up the series id on the IO dispatcher and then
 * navigates to the series route. A resolving flag is read and written through the supplied getter
 * and setter, and it ignores repeat clicks while a lookup is in flight.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import androidx.navigation.NavController
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TVUnifiedSearchScreenSearchResultsPaneClosure2x3x1x1(private val resolvingSeriesNavGet: () -> Boolean, private val playlist: Playlist?, private val resolvingSeriesNavSet: (Boolean) -> Unit, private val scope: CoroutineScope, private val nav: NavController, private val playlistId: String, private val mc: MediaCard) : () -> Unit {
    override fun invoke() {
        // A lookup is already pending, so this click is dropped.
        if (this@TVUnifiedSearchScreenSearchResultsPaneClosure2x3x1x1.resolvingSeriesNavGet.invoke()) {
            return
        }
        val target = playlist
        if (target == null) {
            return
        }
        // The flag is set before launching, so a click that arrives before the coroutine runs
        // still sees it.
        resolvingSeriesNavSet.invoke(true)
        scope.launch {
            // Falls back to the card's own series id when resolution fails
            val resolvedSeriesId = withContext(Dispatchers.IO) {
                runCatching {
                    XtreamApi.resolveSeriesInfo(target.host, target.username, target.password, mc.seriesId.toString(), mc.title).seriesId
                }.getOrNull() ?: mc.seriesId.toString()
            }
            // The flag is cleared once the lookup returns, whether it resolved or fell back, and
            // before navigating.
            resolvingSeriesNavSet.invoke(false)
            nav.navigate("series/$playlistId/$resolvedSeriesId/${Uri.encode(mc.title)}")
        }
    }
}
