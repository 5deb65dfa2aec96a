/*
 * Fetches the movie streams of one category and returns them paired with that category's id, a
 * shape that converts directly into map entries.
 */
package com.dortatra.tv.ui.boot

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamCategory
import kotlinx.coroutines.CoroutineScope

internal class BootRefreshScreenRunBootRefreshResultsClosure2x4x1x2x1x1x1x1x1(
    private val c: XtreamCategory,
    private val playlist: Playlist
) : suspend (CoroutineScope) -> Pair<String, List<MediaCard>> {

    override suspend fun invoke(scope: CoroutineScope): Pair<String, List<MediaCard>> {
        val categoryId = c.category_id
        // Nothing here catches errors, so a failed request throws to whoever invokes this block,
        // and no pair is returned.
        val streams = XtreamApi.getStreamsForCategory(
            playlist.host,
            playlist.username,
            playlist.password,
            "movie",
            c.category_id
        )
        return categoryId to streams
    }
}
