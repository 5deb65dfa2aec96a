/*
 * Keys a recent card by its stream id with an "rc-" prefix, so stream 42 gives "rc-42".
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

internal object RecentCardKey : (MediaCard) -> Any {
    override fun invoke(it: MediaCard): Any = "rc-${it.streamId}"
}
