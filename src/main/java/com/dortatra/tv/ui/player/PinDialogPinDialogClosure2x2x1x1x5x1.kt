/*
 * Gives the submit action everything submitPin needs: the entered text, the mode, an optional
 * verifier, the success callback and the shared entry states.
 */
package com.dortatra.tv.ui.player

/** Submits the currently entered PIN. */
internal class PinDialogPinDialogClosure2x2x1x1x5x1(
    private val current: String,
    private val mode: PinMode,
    private val verifyPin: ((String) -> Boolean)?,
    private val onSuccess: (String) -> Unit,
    private val errorState: androidx.compose.runtime.MutableState<String?>,
    private val askingSecondState: androidx.compose.runtime.MutableState<Boolean>,
    private val secondState: androidx.compose.runtime.MutableState<String>,
    private val firstState: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    /**
     * current is fixed when this object is built and is not read again from firstState. A later
     * edit needs a new instance before it can be submitted.
     */
    override fun invoke() =
        submitPin(current, mode, verifyPin, onSuccess, errorState, askingSecondState, secondState, firstState)
}
