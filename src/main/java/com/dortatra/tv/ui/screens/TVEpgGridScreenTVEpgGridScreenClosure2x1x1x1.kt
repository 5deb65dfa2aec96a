/*
 * Suspending block that fetches one channel's short EPG from EpgService with the playlist's host
 * and credentials, then stores the list under the channel's stream id.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.dortatra.tv.data.EpgProgram
import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist

import kotlinx.coroutines.CoroutineScope

/** Fetches the short EPG of one channel and stores it keyed by stream id. */
internal class TVEpgGridScreenTVEpgGridScreenClosure2x1x1x1(
    private val playlist: Playlist,
    private val ch: MediaCard,
    private val channelPrograms: SnapshotStateMap<Int, List<EpgProgram>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val programs = EpgService.fetchShortEpg(
            playlist.host,
            playlist.username,
            playlist.password,
            ch.streamId
        )
        // Assigning into the snapshot map replaces any earlier list for this stream id and
        // notifies readers of that entry.
        channelPrograms[ch.streamId] = programs
    }
}
