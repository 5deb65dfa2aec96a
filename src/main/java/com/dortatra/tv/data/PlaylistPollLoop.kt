package com.dortatra.tv.data

import android.content.Context

/**
 * Runs [DvrActiveState]'s poll loop for the given playlist.
 */
internal suspend fun pollPlaylist(ctx: Context, playlistId: String) {
    DvrActiveState.pollLoop(ctx, playlistId)
}
