package com.dortatra.tv.ui.player

/** Number pad button that enters the digit 6. */
internal class PinDialogNumberPadClosure3x3x1(private val onDigit: (Int) -> Unit) : () -> Unit {
    override fun invoke() = onDigit(6)
}
