package com.dortatra.tv.ui.player

/** Number pad button that enters the digit 1. */
internal class PinDialogNumberPadClosure2x1x1(private val onDigit: (Int) -> Unit) : () -> Unit {
    override fun invoke() = onDigit(1)
}
