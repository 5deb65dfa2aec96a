/*
 * Suspending task that loads the short EPG for one channel, then tells the UI that new EPG data is
 * available.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.MediaCard

import kotlinx.coroutines.CoroutineScope

internal class TVLiveBrowseScreenChannelsPaneClosure2x1x1(
    private val host: String,
    private val username: String,
    private val password: String,
    private val ch: MediaCard,
    private val epgVersion: MutableState<Int>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The version is bumped only after this call returns; if it throws, the rows keep their
        // old EPG data.
        EpgService.fetchShortEpg(host, username, password, ch.streamId)
        // Bump the version so the rows reading it recompose with the fresh EPG.
        epgVersion.value = epgVersion.value + 1
    }
}
