package com.dortatra.tv.ui.player

/** Number pad button that enters the digit 9. */
internal class PinDialogNumberPadClosure4x3x1(private val onDigit: (Int) -> Unit) : () -> Unit {
    override fun invoke() = onDigit(9)
}
