/*
 * Suspending block that asks DvrApi to start recording the dialog's channel now, passing the
 * channel title, the programme title and the programme end time, and turns the result into a toast
 * message.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.EpgProgram
import com.dortatra.tv.data.MediaCard

import kotlinx.coroutines.CoroutineScope

/** Starts recording the selected programme now and reports the outcome as a toast. */
internal class TVEpgGridScreenTVEpgGridScreenClosure7x1x1(
    private val uid: String,
    private val url: String,
    private val dlgCh: MediaCard,
    private val dlgPr: EpgProgram,
    private val toast: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The end time is divided by 1000 to convert it from milliseconds to seconds.
        val result = DvrApi.recordNow(
            uid,
            url,
            dlgCh.title,
            dlgPr.title,
            dlgPr.stopMs / 1000
        )
        // On error, the toast shows the API's message as returned.
        when (result) {
            is DvrApi.RecordNowResult.Success -> toast.value = "Recording started — ${dlgPr.title}"
            is DvrApi.RecordNowResult.Error -> toast.value = result.message
        }
    }
}
