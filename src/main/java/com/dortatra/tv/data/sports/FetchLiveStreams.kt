package com.dortatra.tv.data.sports

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi

/** All live streams of the given playlist. */
suspend fun fetchLiveStreams(playlist: Playlist): List<MediaCard> =
    XtreamApi.getAllStreams(playlist.host, playlist.username, playlist.password, "live")
