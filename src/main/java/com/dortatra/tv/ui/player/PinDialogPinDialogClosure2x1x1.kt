/*
 * Turns hardware key presses into PIN dialog edits so the dialog can be used without the on-screen
 * pad. Each digit key, from either the top row or the number pad, goes to pushPinDigit as a
 * one-character string. Delete and Backspace go to popPinDigit, and Back and Escape call onCancel.
 * All four states are handed to those helpers on each call, so the PIN entry state is shared with
 * the on-screen pad handlers.
 */
package com.dortatra.tv.ui.player

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Hardware key handler for the PIN dialog: digits, delete and cancel. */
internal class PinDialogPinDialogClosure2x1x1(
    private val onCancel: () -> Unit,
    private val errorState: androidx.compose.runtime.MutableState<String?>,
    private val askingSecondState: androidx.compose.runtime.MutableState<Boolean>,
    private val secondState: androidx.compose.runtime.MutableState<String>,
    private val firstState: androidx.compose.runtime.MutableState<String>,
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    /**
     * Returns true when the event is consumed and false when it should be left to other key
     * handlers.
     */
    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        // Only key-down is acted on. Otherwise a single press would also match on its key-up and
        // enter each digit twice.
        if (event.type != KeyEventType.KeyDown) return false
        when (event.key) {
            // Both keys of a pair give the same digit: NumPad3 and Three both pass "3".
            Key.Zero, Key.NumPad0 -> { pushPinDigit(errorState, askingSecondState, secondState, firstState, "0"); return true }
            Key.One,  Key.NumPad1 -> { pushPinDigit(errorState, askingSecondState, secondState, firstState, "1"); return true }
            Key.Two,  Key.NumPad2 -> { pushPinDigit(errorState, askingSecondState, secondState, firstState, "2"); return true }
            Key.Three, Key.NumPad3 -> { pushPinDigit(errorState, askingSecondState, secondState, firstState, "3"); return true }
            Key.Four, Key.NumPad4 -> { pushPinDigit(errorState, askingSecondState, secondState, firstState, "4"); return true }
            Key.Five, Key.NumPad5 -> { pushPinDigit(errorState, askingSecondState, secondState, firstState, "5"); return true }
            Key.Six,  Key.NumPad6 -> { pushPinDigit(errorState, askingSecondState, secondState, firstState, "6"); return true }
            Key.Seven, Key.NumPad7 -> { pushPinDigit(errorState, askingSecondState, secondState, firstState, "7"); return true }
            Key.Eight, Key.NumPad8 -> { pushPinDigit(errorState, askingSecondState, secondState, firstState, "8"); return true }
            Key.Nine, Key.NumPad9 -> { pushPinDigit(errorState, askingSecondState, secondState, firstState, "9"); return true }
            // Removes a digit through the same four states, so deleting follows the same
            // first-entry or second-entry choice as adding.
            Key.Delete, Key.Backspace -> { popPinDigit(errorState, askingSecondState, secondState, firstState); return true }
            // The event is consumed here, so Back closes only this dialog through onCancel and is
            // not passed on to anything else.
            Key.Back, Key.Escape -> { onCancel(); return true }
        }
        // Keys not listed above, such as D-pad arrows, are not consumed and stay free for focus
        // movement.
        return false
    }
}
