package com.dortatra.tv.ui.player

/** Number pad confirm button. */
internal class PinDialogNumberPadClosure5x3x1(private val onConfirm: () -> Unit) : () -> Unit {
    override fun invoke() = onConfirm()
}
