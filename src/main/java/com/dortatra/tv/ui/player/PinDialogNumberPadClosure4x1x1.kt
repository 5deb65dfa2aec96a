package com.dortatra.tv.ui.player

/** Number pad button that enters the digit 7. */
internal class PinDialogNumberPadClosure4x1x1(private val onDigit: (Int) -> Unit) : () -> Unit {
    override fun invoke() = onDigit(7)
}
