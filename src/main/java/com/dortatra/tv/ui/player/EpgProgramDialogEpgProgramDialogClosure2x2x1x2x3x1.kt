package com.dortatra.tv.ui.player

/** Start a recording of the channel, then close the sheet. */
internal class EpgProgramDialogEpgProgramDialogClosure2x2x1x2x3x1(
    private val onRecordNow: () -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onRecordNow()
        onDismiss()
    }
}
