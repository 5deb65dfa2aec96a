package com.dortatra.tv.ui.player

// Default content type: always null.
object SubtitleDownloadDialogSubtitleDownloadDialogInvokeInlinedItemsDefaultClosure2x2x1x5x1x1 : (Any?) -> Void? {
    override fun invoke(value: Any?): Void? = null
}
