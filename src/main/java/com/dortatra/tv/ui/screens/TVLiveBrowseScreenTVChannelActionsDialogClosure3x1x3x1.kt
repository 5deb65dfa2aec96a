/*
 * Switches the dialog to its reminder view by setting the shared phase state to "reminder".
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

internal class TVLiveBrowseScreenTVChannelActionsDialogClosure3x1x3x1(
    private val phase: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        unit@ run {
            this.phase.value = "reminder"
        }
    }
}
