package com.dortatra.tv.mobile

import androidx.navigation.NavController
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.ui.screens.isPlayable

/** Opens the recording in the player, once it has something to play. Does nothing without a user. */
internal class MobileMyRecordingsScreenMobileRecordingsTabClosure3x1x2x1x1(
    private val recording: DvrApi.Recording,
    private val userId: String?,
    private val nav: NavController,
    private val playlistId: String?,
) : () -> Unit {
    override fun invoke() {
        val uid = userId ?: return
        if (!isPlayable(recording)) return
        val title = recording.show_title.ifBlank { recording.channel_name }.ifBlank { "Recording" }
        nav.navigate(mobilePlayerRoute(playlistId.orEmpty(), DvrApi.streamUrl(uid, recording.rec_id), title, isLive = false))
    }
}
