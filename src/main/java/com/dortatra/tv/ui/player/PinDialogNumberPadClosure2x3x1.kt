package com.dortatra.tv.ui.player

/** Number pad button that enters the digit 3. */
internal class PinDialogNumberPadClosure2x3x1(private val onDigit: (Int) -> Unit) : () -> Unit {
    override fun invoke() = onDigit(3)
}
