package com.dortatra.tv.ui.player

/** Number pad button that enters the digit 2. */
internal class PinDialogNumberPadClosure2x2x1(private val onDigit: (Int) -> Unit) : () -> Unit {
    override fun invoke() = onDigit(2)
}
