package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

/**
 * Indexes a library card by its title.
 */
internal object MobileCollectionDetailScreenMobileCollectionDetailScreenIdxClosure1x1x1 : (MediaCard) -> String {
    override fun invoke(it: MediaCard): String = it.title
}
