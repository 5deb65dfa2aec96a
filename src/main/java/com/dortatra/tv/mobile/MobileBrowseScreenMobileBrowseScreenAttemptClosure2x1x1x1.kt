/*
 * Suspend function that loads the stream cards of one content type, using the playlist's host and
 * credentials: either all of them, or those of the category held in selectedCatId, read when it is
 * invoked.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope

internal class MobileBrowseScreenMobileBrowseScreenAttemptClosure2x1x1x1(
    val playlist: Playlist,
    val type: String,
    val selectedCatId: MutableState<String>
) : suspend (CoroutineScope) -> List<MediaCard> {
    // A blank category id means "all streams" of the given type.
    override suspend fun invoke(scope: CoroutineScope): List<MediaCard> =
        if (selectedCatId.value.isBlank()) {
            XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, type)
        } else {
            // Only a non-blank category id reaches this branch, and it is passed on unchanged.
            XtreamApi.getStreamsForCategory(
                playlist.host,
                playlist.username,
                playlist.password,
                type,
                selectedCatId.value
            )
        }
}
