package com.dortatra.tv.ui.player

// Maps a list index to the key of the item at that index.
class SubtitleDownloadDialogSubtitleDownloadDialogInvokeInlinedItemsDefaultClosure2x2x1x5x1x2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
