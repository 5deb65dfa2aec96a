/*
 * Starts or stops a DVR recording for a channel from its actions dialog. If no recording is known
 * to be active, it builds the live stream URL and asks the guide for the current program. With no
 * program it shows a warning and stops; otherwise it records until that program ends. If a
 * recording is active, it deletes that recording by rec_id. recBusy blocks overlapping requests,
 * and recCheckTick is bumped after each finished request so code that watches it can refresh the
 * active-recording state.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.launch

internal class TVLiveBrowseScreenTVChannelActionsDialogClosure3x1x2x1(
    private val ctx: android.content.Context,
    private val playlistId: String,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val recBusy: MutableState<Boolean>,
    private val activeRec: MutableState<com.dortatra.tv.data.DvrApi.Recording?>,
    private val channel: com.dortatra.tv.data.MediaCard,
    private val onDismiss: () -> Unit,
    private val recCheckTick: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        run unit@{
            // While a request is still running, further taps do nothing until the coroutine clears
            // recBusy.
            if (this.recBusy.value) {
                return@unit
            }
            val playlist = com.dortatra.tv.data.PlaylistStore.find(this.ctx, this.playlistId)
                ?: return@unit
            val uid = com.dortatra.tv.data.DvrApi.userIdFor(playlist)
            // activeRec is read once here, so the coroutine acts on the state seen at tap time
            // even if that state changes while it runs.
            val active = this.activeRec.value
            this.recBusy.value = true
            this.scope.launch {
                if (active == null) {
                    val streamUrl = com.dortatra.tv.data.XtreamApi.liveUrl(
                        playlist.host, playlist.username, playlist.password, channel.streamId
                    )
                    val prog = com.dortatra.tv.data.EpgService.nowPlaying(channel.streamId)
                    if (prog == null) {
                        android.widget.Toast.makeText(
                            ctx,
                            "Can't record \"${channel.title}\" — this channel has no program guide. Recording is disabled until EPG is available.",
                            android.widget.Toast.LENGTH_LONG
                        ).show()
                        // This early exit must clear recBusy itself because it skips the reset at
                        // the end of the coroutine. recCheckTick is left unchanged because no
                        // recording was touched.
                        recBusy.value = false
                        onDismiss()
                        return@launch
                    }
                    // Record until the current program ends (stop time in seconds)
                    when (val result = com.dortatra.tv.data.DvrApi.recordNow(
                        uid, streamUrl, channel.title, prog.title, prog.stopMs / 1000L
                    )) {
                        is com.dortatra.tv.data.DvrApi.RecordNowResult.Success -> android.widget.Toast.makeText(
                            ctx,
                            "Recording \"${channel.title}\" — find it under My Recordings.",
                            android.widget.Toast.LENGTH_LONG
                        ).show()
                        is com.dortatra.tv.data.DvrApi.RecordNowResult.Error -> android.widget.Toast.makeText(
                            ctx, result.message, android.widget.Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    val ok = com.dortatra.tv.data.DvrApi.delete(uid, active.rec_id)
                    android.widget.Toast.makeText(
                        ctx,
                        if (ok) "Stopped recording \"${channel.title}\"" else "Couldn't stop recording — try again",
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
                recBusy.value = false
                recCheckTick.value = recCheckTick.value + 1
                onDismiss()
            }
        }
    }
}
