/*
 * Fetches the playlist's "live" categories through XtreamApi and passes them through
 * KidsContentFilter.filterCategories into the shared categories state. It then clears loadingCats,
 * and it runs as a suspend lambda that receives a CoroutineScope.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.KidsContentFilter
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamCategory
import kotlinx.coroutines.CoroutineScope

internal class TVLiveBrowseScreenTVLiveBrowseScreenClosure2x1x1(
    private val playlist: Playlist,
    private val categories: MutableState<List<XtreamCategory>>,
    private val loadingCats: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any exception from the fetch or the filter is swallowed here, so categories keeps its
        // previous value while loadingCats is still cleared below.
        runCatching {
            val cats = XtreamApi.getCategories(
                playlist.host,
                playlist.username,
                playlist.password,
                "live"
            )
            categories.value = KidsContentFilter.filterCategories(cats)
        }
        loadingCats.value = false
    }
}
