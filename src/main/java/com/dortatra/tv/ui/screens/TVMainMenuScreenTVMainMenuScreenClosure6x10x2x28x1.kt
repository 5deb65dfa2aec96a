/*
 * hasCw is fixed at construction and picks the action: true sets the current page to "cw", false
 * calls showNavAndFocus instead.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

internal class TVMainMenuScreenTVMainMenuScreenClosure6x10x2x28x1(
    private val hasCw: Boolean,
    private val showNavAndFocus: () -> Unit,
    private val currentPageState: MutableState<String>,
) : () -> Unit {
    override fun invoke() { if (hasCw) currentPageState.value = "cw" else showNavAndFocus() }
}
