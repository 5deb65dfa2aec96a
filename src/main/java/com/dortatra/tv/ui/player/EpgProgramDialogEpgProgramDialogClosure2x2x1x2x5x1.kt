/*
 * Click action that asks DvrApi to record one EPG program on a channel. It first builds the
 * channel's live stream URL and Xtream credentials from the playlist. The request runs in the
 * given scope, and afterwards the result is toasted, the scheduling callback fires and the sheet
 * closes.
 */
package com.dortatra.tv.ui.player

import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.EpgProgram
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Schedule a future recording of [program], then toast the result and close the sheet. */
internal class EpgProgramDialogEpgProgramDialogClosure2x2x1x2x5x1(
    private val userId: String?,
    private val playlist: Playlist?,
    private val channel: MediaCard,
    private val scope: CoroutineScope,
    private val program: EpgProgram,
    private val epgId: String,
    private val onToast: (String) -> Unit,
    private val dateFmt: SimpleDateFormat,
    private val onSchedulingChanged: () -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A missing user or playlist ends the action silently, with no toast, and the sheet stays
        // open.
        val uid = userId ?: return
        val pl = playlist ?: return
        val url = XtreamApi.liveUrl(pl.host, pl.username, pl.password, channel.streamId)
        val creds = DvrApi.XtreamCreds(pl.host, pl.username, pl.password, channel.streamId)
        scope.launch {
            // Start and stop are epoch milliseconds and are sent as whole seconds by integer
            // division, so 1500999 ms becomes 1500.
            when (val r = DvrApi.schedule(uid, url, channel.title, program.title,
                program.startMs / 1000, program.stopMs / 1000, epgId, creds = creds)) {
                is DvrApi.ScheduleResult.Success ->
                    onToast("Recording scheduled for ${dateFmt.format(Date(program.startMs))}.")
                is DvrApi.ScheduleResult.Error -> onToast(r.message)
            }
            // Unlike the cancel action, the refresh and close run after an error as well as after
            // success.
            onSchedulingChanged()
            onDismiss()
        }
    }
}
