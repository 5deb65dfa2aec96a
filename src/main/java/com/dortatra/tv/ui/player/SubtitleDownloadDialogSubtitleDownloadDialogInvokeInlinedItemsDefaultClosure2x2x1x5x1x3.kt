package com.dortatra.tv.ui.player

// Maps a list index to the content type of the item at that index.
class SubtitleDownloadDialogSubtitleDownloadDialogInvokeInlinedItemsDefaultClosure2x2x1x5x1x3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
