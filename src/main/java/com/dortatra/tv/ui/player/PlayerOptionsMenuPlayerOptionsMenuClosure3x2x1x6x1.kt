package com.dortatra.tv.ui.player

// Closes the menu, then shows the info panel.
internal class PlayerOptionsMenuPlayerOptionsMenuClosure3x2x1x6x1(
    private val onDismiss: () -> Unit,
    private val onShowInfo: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onShowInfo()
    }
}
