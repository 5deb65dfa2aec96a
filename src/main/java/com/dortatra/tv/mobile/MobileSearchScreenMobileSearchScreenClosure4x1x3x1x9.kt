/*
 * Keys a card as "l-" plus its streamId, so streamId 42 gives "l-42".
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

internal object MobileSearchScreenMobileSearchScreenClosure4x1x3x1x9 : Function1<MediaCard, Any> {
    override fun invoke(card: MediaCard): Any = "l-${card.streamId}"
}
