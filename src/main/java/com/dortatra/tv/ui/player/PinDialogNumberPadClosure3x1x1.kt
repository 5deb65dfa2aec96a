package com.dortatra.tv.ui.player

/** Number pad button that enters the digit 4. */
internal class PinDialogNumberPadClosure3x1x1(private val onDigit: (Int) -> Unit) : () -> Unit {
    override fun invoke() = onDigit(4)
}
