/*
 * Gives the on-screen delete button the same removal path that Delete and Backspace use in the
 * hardware key handler.
 */
package com.dortatra.tv.ui.player

/** Removes the last digit from the PIN entry. */
internal class PinDialogPinDialogClosure2x2x1x1x4x1(
    private val errorState: androidx.compose.runtime.MutableState<String?>,
    private val askingSecondState: androidx.compose.runtime.MutableState<Boolean>,
    private val secondState: androidx.compose.runtime.MutableState<String>,
    private val firstState: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    /**
     * Receives the same four states as the digit handlers, so edits from the keys and from the pad
     * stay in step.
     */
    override fun invoke() = popPinDigit(errorState, askingSecondState, secondState, firstState)
}
