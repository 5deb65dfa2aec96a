/*
 * Maps a content request to its id for use as a key.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.ContentRequestApi

private object RequestIdKey : (ContentRequestApi.Request) -> Any? {
    override fun invoke(item: ContentRequestApi.Request): Any? {
        return item.id
    }
}
