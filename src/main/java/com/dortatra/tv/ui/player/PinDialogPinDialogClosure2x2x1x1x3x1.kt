/*
 * Lets the on-screen number pad send digits into the same PIN states that the hardware key handler
 * edits.
 */
package com.dortatra.tv.ui.player

/** Forwards a number pad digit to the PIN entry. */
internal class PinDialogPinDialogClosure2x2x1x1x3x1(
    private val errorState: androidx.compose.runtime.MutableState<String?>,
    private val askingSecondState: androidx.compose.runtime.MutableState<Boolean>,
    private val secondState: androidx.compose.runtime.MutableState<String>,
    private val firstState: androidx.compose.runtime.MutableState<String>,
) : (Int) -> Unit {
    /**
     * The Int becomes text with toString, so 7 becomes "7". The range is not checked here, so 12
     * would pass "12".
     */
    override fun invoke(digit: Int) = pushPinDigit(errorState, askingSecondState, secondState, firstState, digit.toString())
}
