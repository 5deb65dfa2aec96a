package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

internal object MobileSearchScreenMobileSearchScreenClosure4x1x3x1x9 : Function1<MediaCard, Any> {
    override fun invoke(p1: MediaCard): Any = "l-${p1.streamId}"
}
