/*
 * Provides one shared callback instance whose invocation has no effect.
 */
package com.dortatra.tv.ui.player

// No-op callback.
internal object SubtitleDownloadDialogSubtitleDownloadDialogClosure2x1 : () -> Unit {
    override fun invoke() = Unit
}
