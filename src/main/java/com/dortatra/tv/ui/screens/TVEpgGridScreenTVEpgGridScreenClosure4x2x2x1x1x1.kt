package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.MediaCard

/** Item key for the programme rows. */
internal class TVEpgGridScreenTVEpgGridScreenClosure4x2x2x1x1x1(
    private val channels: List<MediaCard>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = "prog-${channels[index].id}"
}
