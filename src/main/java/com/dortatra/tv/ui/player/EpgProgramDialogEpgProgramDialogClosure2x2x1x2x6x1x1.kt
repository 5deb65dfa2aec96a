/*
 * Suspending body that creates a season pass for a series on one channel. It passes DvrApi the
 * upcoming programs and stream URL it was given, plus Xtream credentials built from the playlist.
 * The scope argument is not used.
 */
package com.dortatra.tv.ui.player

import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist

import kotlinx.coroutines.CoroutineScope

/** Create a season pass for [seriesTitle], then toast the result and close the sheet. */
internal class EpgProgramDialogEpgProgramDialogClosure2x2x1x2x6x1x1(
    private val uid: String,
    private val seriesTitle: String,
    private val channel: MediaCard,
    private val url: String,
    private val upcoming: List<DvrApi.SeasonPassProgram>,
    private val pl: Playlist,
    private val onToast: (String) -> Unit,
    private val onSchedulingChanged: () -> Unit,
    private val onDismiss: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    /**
     * uid and pl are non-null here, so, unlike the other actions, there is no early return.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val creds = DvrApi.XtreamCreds(pl.host, pl.username, pl.password, channel.streamId)
        when (val r = DvrApi.createSeasonPass(uid, seriesTitle, channel.streamId,
            channel.title, url, upcoming, creds = creds)) {
            is DvrApi.SeasonPassResult.Success -> {
                // The count comes from the created pass, not from the size of upcoming.
                val n = r.pass.scheduled_count
                // The plural follows the count: 1 gives "episode", while 0 or 3 give "episodes".
                onToast("Season pass set — $n upcoming episode${if (n == 1) "" else "s"} scheduled.")
            }
            is DvrApi.SeasonPassResult.Error -> onToast(r.message)
        }
        // Both the success and the error path refresh scheduling state and then close the sheet.
        onSchedulingChanged()
        onDismiss()
    }
}
