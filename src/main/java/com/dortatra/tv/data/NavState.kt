package com.dortatra.tv.data

/**
 * Hand-off between a channel list and the live player for this app process:
 * the channels to zap through, the one playing and the playlist they belong to.
 */
object NavState {

    @Volatile
    var liveChannels: List<MediaCard> = emptyList()

    @Volatile
    var browsePlaylistId: String? = null

    /** Index in [liveChannels] of the channel playing; -1 before any. */
    @Volatile
    var currentChannelIndex: Int = -1
        private set

    fun rememberPlayback(index: Int) {
        currentChannelIndex = index
    }

    fun channelAt(index: Int): MediaCard? = liveChannels.getOrNull(index)
}
