package com.dortatra.tv.mobile

import com.dortatra.tv.data.DvrApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Deletes the recording on the server (stopping it if it runs), then refreshes. Does nothing without a user. */
internal class MobileMyRecordingsScreenMobileRecordingsTabClosure3x1x2x2x1(
    private val userId: String?,
    private val scope: CoroutineScope,
    private val recording: DvrApi.Recording,
    private val onRefresh: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val uid = userId ?: return
        scope.launch {
            DvrApi.delete(uid, recording.rec_id)
            onRefresh()
        }
    }
}
