/*
 * Suspend function that fetches the category list of one content type from the playlist's server,
 * using its host and credentials; the coroutine scope argument is not used.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamCategory
import kotlinx.coroutines.CoroutineScope

internal class MobileBrowseScreenMobileBrowseScreenAttemptClosure1x1x1x1(
    val playlist: Playlist,
    val type: String
) : suspend (CoroutineScope) -> List<XtreamCategory> {
    override suspend fun invoke(scope: CoroutineScope): List<XtreamCategory> =
        XtreamApi.getCategories(playlist.host, playlist.username, playlist.password, type)
}
