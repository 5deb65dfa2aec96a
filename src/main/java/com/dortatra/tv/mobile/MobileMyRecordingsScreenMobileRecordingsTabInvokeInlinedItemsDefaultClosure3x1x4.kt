/*
 * Renders one row of a lazy recordings list. It takes the recording at the given index and builds
 * three callbacks for it, then passes them with the recording to RecordingRow. Each callback is
 * cached with remember and keyed on the values it captures, so it is rebuilt only when one of
 * those values changes.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.dortatra.tv.data.DvrApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MobileMyRecordingsScreenMobileRecordingsTabInvokeInlinedItemsDefaultClosure3x1x4(
    private val items: List<DvrApi.Recording>,
    private val userId: String?,
    private val nav: NavController,
    private val playlistId: String?,
    private val scope: CoroutineScope,
    private val onRefresh: () -> Unit,
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Throws if index is outside the bounds of items.
        val recording = items[index]
        val openRecording = remember(recording, userId, nav, playlistId) {
            MobileMyRecordingsScreenMobileRecordingsTabClosure3x1x2x1x1(recording, userId, nav, playlistId)
        }
        val deleteRecording = remember(userId, scope, recording, onRefresh) {
            MobileMyRecordingsScreenMobileRecordingsTabClosure3x1x2x2x1(userId, scope, recording, onRefresh)
        }
        val toggleWatched: () -> Unit = remember(userId, scope, recording, onRefresh) {
            {
                val id = userId
                // With a null userId the toggle does nothing. Otherwise it sends the inverse of
                // watched (true becomes false), then calls onRefresh after markWatched returns.
                if (id != null) {
                    scope.launch { DvrApi.markWatched(recording.rec_id, id, !recording.watched); onRefresh() }
                }
            }
        }
        RecordingRow(recording, openRecording, deleteRecording, toggleWatched)
    }
}
