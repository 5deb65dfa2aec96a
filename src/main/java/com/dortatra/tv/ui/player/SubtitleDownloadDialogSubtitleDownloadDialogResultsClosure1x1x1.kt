package com.dortatra.tv.ui.player

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.OpenSubtitlesApi
import com.dortatra.tv.data.SubtitleSearchContext

import kotlinx.coroutines.CoroutineScope

/**
 * Searches OpenSubtitles in the currently selected language. Returns null if the search
 * throws; an empty list is a separate, legitimate result.
 */
internal class SubtitleDownloadDialogSubtitleDownloadDialogResultsClosure1x1x1(
    private val query: SubtitleSearchContext.Query,
    private val langState: MutableState<String>,
) : suspend (CoroutineScope) -> List<OpenSubtitlesApi.Hit>? {
    override suspend fun invoke(scope: CoroutineScope): List<OpenSubtitlesApi.Hit>? = runCatching {
        if (query.kind == "episode" && query.seasonNumber != null && query.episodeNumber != null) {
            OpenSubtitlesApi.searchEpisode(
                query.title, query.seasonNumber, query.episodeNumber, listOf(langState.value),
            )
        } else {
            OpenSubtitlesApi.searchMovie(query.title, query.year, listOf(langState.value))
        }
    }.getOrNull()
}
