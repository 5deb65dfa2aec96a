package com.dortatra.tv.ui.player

/** Stop the in-progress recording, then close the sheet. */
internal class EpgProgramDialogEpgProgramDialogClosure2x2x1x2x2x1(
    private val onStopRecording: () -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onStopRecording()
        onDismiss()
    }
}
