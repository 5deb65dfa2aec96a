package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamCategory

/**
 * loadCategories
 * --------------
 * Live-categories loader for Settings. Calls XtreamApi.getCategories()
 * and writes the result onto the supplied state slot. Failures are
 * swallowed.
 */
suspend fun loadCategories(
    playlist: Playlist,
    categories: MutableState<List<XtreamCategory>>,
) {
    runCatching {
        categories.value = XtreamApi.getCategories(
            playlist.host,
            playlist.username,
            playlist.password,
            "live",
        )
    }
}
