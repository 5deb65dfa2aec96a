package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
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
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        // Work out which inputs changed so the row can be skipped when nothing did
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            val recording = items[index]
            composer.startReplaceGroup(-781835639)

            composer.startReplaceGroup(-1549239289)
            val openChanged = composer.changed(recording) or composer.changed(userId) or
                composer.changedInstance(nav) or composer.changed(playlistId)
            var openRemembered = composer.rememberedValue()
            if (openChanged || openRemembered === Composer.Empty) {
                openRemembered = MobileMyRecordingsScreenMobileRecordingsTabClosure3x1x2x1x1(recording, userId, nav, playlistId)
                composer.updateRememberedValue(openRemembered)
            }
            @Suppress("UNCHECKED_CAST")
            val openRecording = openRemembered as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1549214332)
            val deleteChanged = composer.changed(userId) or composer.changedInstance(scope) or
                composer.changed(recording) or composer.changed(onRefresh)
            var deleteRemembered = composer.rememberedValue()
            if (deleteChanged || deleteRemembered === Composer.Empty) {
                deleteRemembered = MobileMyRecordingsScreenMobileRecordingsTabClosure3x1x2x2x1(userId, scope, recording, onRefresh)
                composer.updateRememberedValue(deleteRemembered)
            }
            @Suppress("UNCHECKED_CAST")
            val deleteRecording = deleteRemembered as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1549204105)
            val toggleChanged = composer.changed(userId) or composer.changedInstance(scope) or
                composer.changed(recording) or composer.changed(onRefresh)
            var toggleRemembered = composer.rememberedValue()
            if (toggleChanged || toggleRemembered === Composer.Empty) {
                val toggleAction: () -> Unit = {
                    val id = userId
                    if (id != null) {
                        scope.launch { DvrApi.markWatched(id, recording.rec_id, !recording.watched); onRefresh() }
                    }
                }
                toggleRemembered = toggleAction
                composer.updateRememberedValue(toggleRemembered)
            }
            @Suppress("UNCHECKED_CAST")
            val toggleWatched = toggleRemembered as () -> Unit
            composer.endReplaceGroup()

            RecordingRow(recording, openRecording, deleteRecording, toggleWatched, composer, 0, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
