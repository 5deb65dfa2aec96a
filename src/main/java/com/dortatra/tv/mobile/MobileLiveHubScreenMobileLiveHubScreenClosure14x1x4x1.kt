/*
 * Starts or stops a DVR recording for a live card. When activeRec is null it starts a recording
 * that ends with the current guide programme; otherwise it deletes the active recording. recBusy
 * blocks repeat taps while the coroutine runs. Results are shown as toasts, and each finishing
 * path resets recBusy and clears actionCard.
 */
package com.dortatra.tv.mobile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MobileLiveHubScreenMobileLiveHubScreenClosure14x1x4x1(
    private val playlist: Playlist?,
    private val scope: CoroutineScope,
    private val recBusy: MutableState<Boolean>,
    private val activeRec: MutableState<DvrApi.Recording?>,
    private val ctx: Context,
    private val card: MediaCard,
    private val actionCard: MutableState<MediaCard?>,
) : Function0<Unit> {
    override fun invoke() {

        // Ignores taps while a start or stop request is still in flight.
        if (recBusy.value) {

            return
        }
        val p = playlist ?: return
        val uid = DvrApi.userIdFor(p)
        // Read before launching, so the branch taken reflects activeRec at tap time, not any later
        // change.
        val live = activeRec.value
        recBusy.value = true
        scope.launch {

            if (live == null) {

                val url = XtreamApi.liveUrl(p.host, p.username, p.password, card.streamId)
                val liveNow = EpgService.nowPlaying(card.streamId)
                // Recording needs the current programme's stop time, so without guide data the
                // request is abandoned. This path returns early, so it must reset the busy flag
                // itself.
                if (liveNow == null) {

                    Toast.makeText(ctx,
                        "Can't record \"${card.title}\" — this channel has no program guide. " +
                            "Recording is disabled until EPG is available.",
                        Toast.LENGTH_LONG
                    ).show()
                    recBusy.value = false
                    actionCard.value = null
                    return@launch
                }
                // The stop time goes from milliseconds to seconds, e.g. a stopMs of 5,400,000 is
                // passed as 5,400.
                when (val r = DvrApi.recordNow(
                    uid,
                    url,
                    card.title,
                    liveNow.title,
                    liveNow.stopMs / 1000L,
                )) {
                    is DvrApi.RecordNowResult.Success ->
                        Toast.makeText(ctx, "Recording \"${card.title}\" — find it in My Recordings.", Toast.LENGTH_LONG).show()
                    is DvrApi.RecordNowResult.Error ->
                        Toast.makeText(ctx, r.message, Toast.LENGTH_LONG).show()
                }
            } else {

                // The boolean result selects either the stopped toast or the retry toast.
                val ok = DvrApi.delete(uid, live.rec_id)
                Toast.makeText(ctx,
                    if (ok) "Stopped recording \"${card.title}\""
                    else "Couldn't stop recording — try again",
                    Toast.LENGTH_SHORT
                ).show()

                // activeRec is not cleared here.
            }
            // Reached by both the success and error results of recordNow and by the delete branch;
            // this resets the busy flag and closes the action.
            recBusy.value = false
            actionCard.value = null
        }
    }
}
