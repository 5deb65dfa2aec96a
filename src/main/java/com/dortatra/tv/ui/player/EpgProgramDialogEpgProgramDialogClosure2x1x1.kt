/*
 * Key handler for the program sheet that acts only on Back. Any other key, and the Back key-down,
 * return false and pass through to other handlers.
 */
package com.dortatra.tv.ui.player

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Back key release → dismiss the sheet and consume the event. */
internal class EpgProgramDialogEpgProgramDialogClosure2x1x1(private val onDismiss: () -> Unit) : (KeyEvent) -> Boolean {
    override fun invoke(ev: KeyEvent): Boolean {
        // Only the key-up is matched, so the press and its release are never both handled here.
        return if (ev.type == KeyEventType.KeyUp && ev.key == Key.Back) {
            onDismiss(); true
        } else false
    }
}
