package com.dortatra.tv.ui.player

/** Number pad button that enters the digit 0. */
internal class PinDialogNumberPadClosure5x2x1(private val onDigit: (Int) -> Unit) : () -> Unit {
    override fun invoke() = onDigit(0)
}
