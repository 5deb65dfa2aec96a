/*
 * Callback that runs only when the picked TMDB title has a library match: it reports that match as
 * a LibraryEntry and then dismisses the sheet. With no pick or no match, it does nothing.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState

internal class RequestContentSheetRequestContentSheetClosure1x1x1x14x1(
    private val onAlreadyAvailable: Function1<LibraryEntry, Unit>?,
    private val onDismiss: Function0<Unit>,
    private val pickedTmdb: MutableState<TmdbPick?>
) : Function0<Unit> {
    override fun invoke() {
        val library = getPickedTmdb(pickedTmdb)?.library
        if (library != null) {
            // onAlreadyAvailable may be null, and dismissal still happens.
            onAlreadyAvailable?.invoke(
                LibraryEntry(
                    kind = library.kind,
                    streamId = library.streamId,
                    seriesId = library.seriesId,
                    title = library.title,
                    poster = library.poster
                )
            )
            onDismiss.invoke()
        }
    }
}
