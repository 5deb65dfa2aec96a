package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.MediaCard

// Item key for the channel list: channel id plus its position.
internal class TVLiveBrowseScreenChannelsPaneClosure3x1x1x1(
    private val channels: List<MediaCard>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = "${channels[index].id}-$index"

}
