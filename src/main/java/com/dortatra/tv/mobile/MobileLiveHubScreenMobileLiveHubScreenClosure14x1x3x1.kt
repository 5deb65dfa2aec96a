/*
 * Looks up whether a recording for this card's title is active for the playlist's DVR user and
 * stores that result, which may be null, in activeRec; a null playlist leaves activeRec untouched.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import kotlinx.coroutines.CoroutineScope

internal class MobileLiveHubScreenMobileLiveHubScreenClosure14x1x3x1(
    private val playlist: Playlist?,
    private val card: MediaCard,
    private val activeRec: MutableState<DvrApi.Recording?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        val p = playlist ?: return
        val uid = DvrApi.userIdFor(p)
        val rec = DvrApi.findActive(uid, card.title)
        activeRec.value = rec
    }
}
