/*
 * Runs when user and playlist are both set: it builds the channel's live stream URL and turns
 * later airings on this channel into season-pass entries. It then hands these to a coroutine
 * launched in the given scope. A null userId or playlist makes it do nothing.
 */
package com.dortatra.tv.ui.player

import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.EpgProgram
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EpgProgramDialogEpgProgramDialogClosure2x2x1x2x6x1(
    private val userId: String?,
    private val playlist: Playlist?,
    private val channel: MediaCard,
    private val program: EpgProgram,
    private val upcomingProgramsOnChannel: List<EpgProgram>,
    private val scope: CoroutineScope,
    private val onToast: (String) -> Unit,
    private val onSchedulingChanged: () -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A null user or playlist returns at once, firing no toast, change or dismiss callback.
        val uid = userId ?: return
        val pl = playlist ?: return
        val streamUrl = XtreamApi.liveUrl(pl.host, pl.username, pl.password, channel.streamId)
        val programTitle = stripEpisodeMarker(program.title)
        // Epoch seconds, the same unit as the program times computed below.
        val now = System.currentTimeMillis() / 1000
        // Keeps entries that pass a check built from now and one built from the stripped title,
        // then converts millisecond bounds to seconds.
        val upcoming = upcomingProgramsOnChannel
            .asSequence()
            .filter(EpgProgramDialogEpgProgramDialogUpcomingClosure2x2x1x2x6x1x1(now))
            .filter(EpgProgramDialogEpgProgramDialogUpcomingClosure2x2x1x2x6x1x2(programTitle))
            .map { next ->
                DvrApi.SeasonPassProgram(
                    next.title,
                    next.startMs / 1000,
                    next.stopMs / 1000,
                    "ch${channel.streamId}-s${next.startMs / 1000}",
                )
            }.toList()
        // The remaining work and all callbacks run in the launched coroutine, so invoke returns
        // without waiting for it.
        scope.launch(
            block = EpgProgramDialogEpgProgramDialogClosure2x2x1x2x6x1x1(
                uid,
                programTitle,
                channel,
                streamUrl,
                upcoming,
                pl,
                onToast,
                onSchedulingChanged,
                onDismiss,
            )
        )
    }
}
