package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.MediaCard

/** Item key for the channel column. */
internal class TVEpgGridScreenTVEpgGridScreenClosure4x2x1x1x1x1(
    private val channels: List<MediaCard>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = channels[index].id
}
