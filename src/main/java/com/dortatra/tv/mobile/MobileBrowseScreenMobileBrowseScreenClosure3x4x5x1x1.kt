/*
 * Maps a card to a string such as live-42 for id 42.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

internal object MobileBrowseScreenMobileBrowseScreenClosure3x4x5x1x1 : (MediaCard) -> Any {
    override fun invoke(card: MediaCard): Any = "live-${card.id}"
}
