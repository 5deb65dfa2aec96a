package com.dortatra.tv.ui.player

/** Number pad backspace button. */
internal class PinDialogNumberPadClosure5x1x1(private val onBackspace: () -> Unit) : () -> Unit {
    override fun invoke() = onBackspace()
}
