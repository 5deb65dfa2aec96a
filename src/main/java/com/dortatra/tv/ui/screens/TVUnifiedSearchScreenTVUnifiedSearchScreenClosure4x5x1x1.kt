/*
 * Zero-argument callback that only calls the wrapped showKeyboardAndFocusKeys action.
 */
package com.dortatra.tv.ui.screens

internal class TVUnifiedSearchScreenTVUnifiedSearchScreenClosure4x5x1x1(private val showKeyboardAndFocusKeys: () -> Unit) : () -> Unit {
    override fun invoke() = showKeyboardAndFocusKeys()
}
