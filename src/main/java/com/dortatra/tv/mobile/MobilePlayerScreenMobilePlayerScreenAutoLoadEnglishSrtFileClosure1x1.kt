/*
 * Looks up English subtitles for a movie or episode query and downloads the single best hit as an
 * SRT file. It returns null when nothing is found.
 */
package com.dortatra.tv.mobile

import android.content.Context
import com.dortatra.tv.data.OpenSubtitlesApi
import com.dortatra.tv.data.SubtitleSearchContext
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class MobilePlayerScreenMobilePlayerScreenAutoLoadEnglishSrtFileClosure1x1(
    private val query: SubtitleSearchContext.Query,
    private val context: Context,
) : suspend (CoroutineScope) -> File? {
    override suspend fun invoke(scope: CoroutineScope): File? {
        // runCatching turns any exception thrown while searching, sorting or fetching into a null
        // result, so callers never see a failure.
        return runCatching {
            // The episode search runs only when kind is "episode" and both season and episode
            // numbers are non-null. Otherwise it falls back to a movie search by title and year.
            val results = if (query.kind == "episode" && query.seasonNumber != null && query.episodeNumber != null) {
                OpenSubtitlesApi.searchEpisode(
                    query.title,
                    query.seasonNumber,
                    query.episodeNumber,
                    listOf("en"),
                )
            } else {
                OpenSubtitlesApi.searchMovie(query.title, query.year, listOf("en"))
            }

            // Best match first, ties broken by the most downloaded subtitle.
            results
                .sortedWith(
                    MobilePlayerScreenMobilePlayerScreenAutoLoadEnglishSrtFileInvokeSuspendLambdaInlinedCompareByDescendingClosure1x1x2x1<OpenSubtitlesApi.Hit>()
                        .thenByDescending { it.downloadCount }
                )
                .firstOrNull()
                ?.let { OpenSubtitlesApi.fetchSrt(context, it.fileId) }
        }.getOrNull()
    }
}
