/*
 * Fetches the live-stream categories of one playlist by passing its host and credentials to
 * XtreamApi.getCategories with the type "live".
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamCategory
import kotlinx.coroutines.CoroutineScope

internal class MobileLiveHubScreenMobileLiveHubScreenCatsClosure3x1x1x1(
    private val playlist: Playlist,
) {
    /**
     * Must run inside a coroutine; an API failure is not caught here and propagates to whoever
     * invokes it.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<XtreamCategory> =
        XtreamApi.getCategories(playlist.host, playlist.username, playlist.password, "live")
}
