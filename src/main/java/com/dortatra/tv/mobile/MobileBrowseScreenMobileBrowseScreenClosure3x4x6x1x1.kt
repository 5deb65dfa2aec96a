/*
 * Joins a card's kind and id with a hyphen, such as movie-7.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

internal object MobileBrowseScreenMobileBrowseScreenClosure3x4x6x1x1 : (MediaCard) -> Any {
    override fun invoke(card: MediaCard): Any = "${card.kind}-${card.id}"
}
