package com.dortatra.tv.data

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

/** The themed lists' movies found in the library, per list id: state the screens read, written on the main thread. */
object HushThemedLists {

    val matches: SnapshotStateMap<String, List<ThemedLibraryMatch>> = mutableStateMapOf()

    /** The library's movie for each movie of [list] that it holds, in the list's order, each once. */
    fun matchAgainstLibrary(list: ThemedList): List<ThemedLibraryMatch> = list.movies.mapNotNull { ref ->
        LibraryIndex.findBest(ref.title, "movie", ref.year)?.let { ThemedLibraryMatch(ref, it.streamId, it.title, it.poster, it.year ?: ref.year) }
    }.distinctBy { it.streamId }

    fun applyMatches(list: ThemedList, found: List<ThemedLibraryMatch>) {
        matches[list.id] = found
    }
}
