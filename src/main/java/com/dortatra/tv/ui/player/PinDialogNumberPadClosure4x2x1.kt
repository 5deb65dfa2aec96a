package com.dortatra.tv.ui.player

/** Number pad button that enters the digit 8. */
internal class PinDialogNumberPadClosure4x2x1(private val onDigit: (Int) -> Unit) : () -> Unit {
    override fun invoke() = onDigit(8)
}
