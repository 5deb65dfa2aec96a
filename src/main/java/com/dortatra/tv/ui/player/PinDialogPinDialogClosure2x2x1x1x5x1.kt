package com.dortatra.tv.ui.player

/** Submits the currently entered PIN. */
internal class PinDialogPinDialogClosure2x2x1x1x5x1(
    private val current: String,
) : () -> Unit {
    override fun invoke() = submitPin(current)
}
