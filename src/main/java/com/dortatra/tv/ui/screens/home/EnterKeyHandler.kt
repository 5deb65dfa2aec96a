package com.dortatra.tv.ui.screens.home

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Runs [onEnter] and consumes the event when Enter / D-pad center is released. Placed before a
 * [com.dortatra.tv.ui.tvFocusable] so the focus target it wraps gets it.
 */
internal class EnterKeyHandler(private val onEnter: () -> Unit) : (KeyEvent) -> Boolean {
    override fun invoke(e: KeyEvent): Boolean =
        if (e.type == KeyEventType.KeyUp &&
            (e.key == Key.Enter || e.key == Key.DirectionCenter || e.key == Key.NumPadEnter)
        ) {
            onEnter(); true
        } else false
}
