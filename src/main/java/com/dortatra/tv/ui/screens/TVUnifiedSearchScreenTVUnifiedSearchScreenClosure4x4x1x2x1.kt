/*
 * Zero-argument callback that only calls the wrapped hideKeyboardAndFocusResults action.
 */
package com.dortatra.tv.ui.screens

internal class TVUnifiedSearchScreenTVUnifiedSearchScreenClosure4x4x1x2x1(private val hideKeyboardAndFocusResults: () -> Unit) : () -> Unit {
    override fun invoke() = hideKeyboardAndFocusResults()
}
