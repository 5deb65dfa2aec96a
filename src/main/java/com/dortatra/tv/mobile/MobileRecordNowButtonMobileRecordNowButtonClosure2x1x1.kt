/*
 * Runs as a suspending lambda: it resolves the program now airing, asks DvrApi.recordNow to record
 * it, then writes "ok" or "err" into the shared MutableState and shows a toast, while any other
 * result changes nothing.
 */
package com.dortatra.tv.mobile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.Playlist
import kotlinx.coroutines.CoroutineScope

// Starts a DVR recording of the program currently airing on the channel and reports the outcome.
internal class MobileRecordNowButtonMobileRecordNowButtonClosure2x1x1(
    private val playlist: Playlist,
    private val uid: String,
    private val channelUrl: String,
    private val channelName: String,
    private val ctx: Context,
    private val stateDelegate: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val now = resolveNow(playlist)
        // With no resolved program the title is empty and the stop time 0, and otherwise stopMs is
        // cut to whole seconds, so 90,500 ms becomes 90.
        when (val r = DvrApi.recordNow(
            uid, channelUrl, channelName,
            now?.title ?: "",
            (now?.stopMs ?: 0L) / 1000L
        )) {
            is DvrApi.RecordNowResult.Success -> {
                stateDelegate.value = "ok"
                Toast.makeText(ctx, "Recording started \u2014 check My Recordings.", Toast.LENGTH_LONG).show()
            }
            is DvrApi.RecordNowResult.Error -> {
                // The toast shows the message carried by the Error result.
                stateDelegate.value = "err"
                Toast.makeText(ctx, r.message, Toast.LENGTH_LONG).show()
            }
            else -> {}
        }
    }
}
