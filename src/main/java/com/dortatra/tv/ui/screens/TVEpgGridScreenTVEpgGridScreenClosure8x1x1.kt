package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.MediaCard
import kotlinx.coroutines.CoroutineScope

// Stops the active recording for the selected channel, if any, then shows a toast.
internal class TVEpgGridScreenTVEpgGridScreenClosure8x1x1(
    private val uid: String,
    private val dlgCh: MediaCard,
    private val toastDelegate: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DvrApi.findActive(uid, dlgCh.title)?.let { DvrApi.delete(uid, it.rec_id) }
        toastDelegate.value = "Recording stopped."
    }
}
