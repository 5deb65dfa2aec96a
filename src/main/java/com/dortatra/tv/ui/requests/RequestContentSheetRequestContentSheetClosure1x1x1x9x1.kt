/*
 * Reports the library match of the currently picked TMDb result through the optional
 * already-available callback, then closes the sheet.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState

internal class RequestContentSheetRequestContentSheetClosure1x1x1x9x1(
    private val onAlreadyAvailable: ((LibraryEntry) -> Unit)?,
    private val onDismiss: () -> Unit,
    private val pickedTmdbState: MutableState<TmdbPick?>,
) : () -> Unit {
    override fun invoke() {
        // Returns without dismissing when there is no pick or the pick has no library match.
        val tmdb = getPickedTmdb(pickedTmdbState) ?: return
        val libEntry = tmdb.library ?: return
        onAlreadyAvailable?.invoke(
            LibraryEntry(
                kind = libEntry.kind,
                streamId = libEntry.streamId,
                seriesId = libEntry.seriesId,
                title = libEntry.title,
                poster = libEntry.poster,
            ),
        )
        onDismiss()
    }
}
