/*
 * Converts a library index entry into a LibraryEntry, passes it to the optional already-available
 * callback, then closes the sheet.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.LibraryIndex

internal class RequestContentSheetRequestContentSheetClosure1x1x1x6x1(
    private val onAlreadyAvailable: ((LibraryEntry) -> Unit)?,
    private val onDismiss: () -> Unit,
) : (LibraryIndex.Entry) -> Unit {
    override fun invoke(entry: LibraryIndex.Entry) {
        onAlreadyAvailable?.invoke(
            LibraryEntry(
                kind = entry.kind,
                streamId = entry.streamId,
                seriesId = entry.seriesId,
                title = entry.title,
                poster = entry.poster,
            ),
        )
        // Dismissal still happens when onAlreadyAvailable is null, so the sheet closes either way.
        onDismiss()
    }
}
