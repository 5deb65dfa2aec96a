/*
 * Renders the recording at a given index as a RecordingRow and passes it three callbacks: the
 * first plays, the second deletes, the third toggles watched. Play navigates to the player route
 * only when the recording is playable and a user is known. Delete and toggle each launch a DvrApi
 * call in the supplied scope and then call refresh. Without a user, all three callbacks do
 * nothing.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.dortatra.tv.data.DvrApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TVMyRecordingsScreenRecordingsTabContentInvokeInlinedItemsDefaultClosure2x1x4(
    private val recordings: List<DvrApi.Recording>,
    private val userId: String?,
    private val nav: NavController,
    private val playlistId: String?,
    private val scope: CoroutineScope,
    private val refresh: () -> Unit
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within recordings, else this throws.
        val recording = recordings[index]
        RecordingRow(
            recording,
            {
                if (isPlayable(recording) && userId != null) {
                    // Encoding keeps slashes in the stream URL from splitting the navigation
                    // route.
                    val url = Uri.encode(DvrApi.streamUrl(userId, recording.rec_id))
                    // Falls back to the channel name, then to a generic title
                    val title = Uri.encode(
                        recording.show_title.ifBlank { recording.channel_name }.ifBlank { "Recording" }
                    )
                    nav.navigate("player/$playlistId/$url/$title/false")
                }
            },
            {
                val uid = userId
                if (uid != null) {
                    scope.launch {
                        DvrApi.delete(uid, recording.rec_id)
                        // Refresh runs only after delete returns, inside the same coroutine.
                        refresh()
                    }
                }
            },
            {
                val uid = userId
                if (uid != null) {
                    scope.launch {
                        // Sends the opposite of the current flag, so true becomes false.
                        DvrApi.markWatched(recording.rec_id, uid, !recording.watched)
                        refresh()
                    }
                }
            }
        )
    }
}
