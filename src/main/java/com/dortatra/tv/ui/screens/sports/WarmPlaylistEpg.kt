package com.dortatra.tv.ui.screens.sports

import android.content.Context

import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.sports.SportsApi

/**
 * Warms the EPG for the playlist with the given id (host/user/pass), if that
 * playlist exists. Any failure is caught and ignored.
 */
fun warmPlaylistEpg(context: Context, playlistId: String) {
    runCatching {
        PlaylistStore.find(context, playlistId)?.let { p ->
            SportsApi.warmEpg(p.host, p.username, p.password)
        }
    }
}
