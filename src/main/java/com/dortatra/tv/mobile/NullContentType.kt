/*
 * Gives every card a null content type, so all rows count as one type.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

object NullContentType : (MediaCard) -> Nothing? {
    override fun invoke(it: MediaCard): Nothing? = null
}
