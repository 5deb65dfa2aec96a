/*
 * Turns an upload result into a status tag. Exactly "sent" gives "diag-sent", and any other string
 * gives "diag-failed".
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

internal class TVDiagnosticsScreenTVDiagnosticsScreenClosure2x1x3x1x1(
    private val uploadState: MutableState<String?>,
) : (String) -> Unit {

    override fun invoke(result: String) {
        uploadState.value = if (result == "sent") "diag-sent" else "diag-failed"
    }
}
