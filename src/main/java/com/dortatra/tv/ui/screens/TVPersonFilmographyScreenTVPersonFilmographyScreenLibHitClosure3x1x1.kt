/*
 * Wraps LibraryIndex.findBest as a suspend lambda; the CoroutineScope is unused, and title and
 * year may be null.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.LibraryIndex
import kotlinx.coroutines.CoroutineScope

// Looks up the best library match; any failure yields null.
internal class TVPersonFilmographyScreenTVPersonFilmographyScreenLibHitClosure3x1x1(
    private val title: String?,
    private val libKind: String,
    private val year: Int?,
) : suspend (CoroutineScope) -> LibraryIndex.Entry? {
    override suspend fun invoke(scope: CoroutineScope): LibraryIndex.Entry? = try {
        LibraryIndex.findBest(title, libKind, year)
    } catch (_: Throwable) {
        null
    }
}
