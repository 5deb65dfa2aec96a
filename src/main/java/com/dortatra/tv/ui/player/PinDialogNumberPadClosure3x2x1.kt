package com.dortatra.tv.ui.player

/** Number pad button that enters the digit 5. */
internal class PinDialogNumberPadClosure3x2x1(private val onDigit: (Int) -> Unit) : () -> Unit {
    override fun invoke() = onDigit(5)
}
