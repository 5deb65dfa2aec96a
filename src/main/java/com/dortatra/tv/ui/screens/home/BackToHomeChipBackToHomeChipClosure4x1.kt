package com.dortatra.tv.ui.screens.home

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Runs [onBack] and consumes the event when the BACK key goes down.
 */
internal class BackToHomeChipBackToHomeChipClosure4x1(
    private val onBack: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(ev: KeyEvent): Boolean {
        return if (ev.type == KeyEventType.KeyDown && ev.key == Key.Back) {
            onBack()
            true
        } else false
    }
}
