package com.dortatra.tv.ui.player

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.OpenSubtitlesApi

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Begins downloading a search hit, then hands the file to the host. */
internal class SubtitleDownloadDialogSubtitleDownloadDialogClosure2x2x1x5x1x2x1x1(
    private val hit: OpenSubtitlesApi.Hit,
    private val scope: CoroutineScope,
    private val downloadingFileId: MutableState<Long?>,
    private val onPicked: (File, String) -> Unit,
    private val ctx: Context,
    private val error: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        downloadingFileId.value = hit.fileId
        scope.launch {
            // Fetch off the main thread, then clear the busy state before reporting.
            val file = withContext(Dispatchers.IO) { OpenSubtitlesApi.fetchSrt(ctx, hit.fileId) }
            downloadingFileId.value = null
            if (file != null) {
                onPicked(file, hit.language)
            } else {
                error.value = "Download failed. Daily limit reached?"
            }
        }
    }
}
