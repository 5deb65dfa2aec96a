/*
 * Captures a game and a playlist and runs a suspend fetch of that game's channel list when invoked
 * with a CoroutineScope.
 */
package com.dortatra.tv.ui.screens.sports

import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.sports.SportsApi
import com.dortatra.tv.data.sports.SportsGame
import kotlinx.coroutines.CoroutineScope

/** Calls [SportsApi.gameChannels] for [game] using [playlist] credentials. */
internal class GameChannelSheetGameChannelSheetResultClosure2x1x1(
    private val game: SportsGame,
    private val playlist: Playlist,
) : suspend (CoroutineScope) -> SportsApi.GameChannelsResult {
    /**
     * Passes game.id, host, username and password in that order and returns the API result
     * unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): SportsApi.GameChannelsResult =
        SportsApi.gameChannels(
            game.id,
            playlist.host,
            playlist.username,
            playlist.password,
        )
}
