/*
 * A suspend callback, invoked with a coroutine scope, that requests the short EPG for one channel
 * by passing the playlist's host, username and password with the channel's stream id.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import kotlinx.coroutines.CoroutineScope

/**
 * Busca em segundo plano o EPG curto do canal informado.
 */
internal class TVPlayerScreenTVPlayerScreenClosure24x1x1(
    private val p: Playlist,
    private val ch: MediaCard,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EpgService.fetchShortEpg(p.host, p.username, p.password, ch.streamId)
    }
}
