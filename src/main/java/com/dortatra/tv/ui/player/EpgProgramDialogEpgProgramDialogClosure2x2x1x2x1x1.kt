package com.dortatra.tv.ui.player

/** Hand off to Watch Live, then close the sheet. */
internal class EpgProgramDialogEpgProgramDialogClosure2x2x1x2x1x1(
    private val onWatchLive: () -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onWatchLive()
        onDismiss()
    }
}
