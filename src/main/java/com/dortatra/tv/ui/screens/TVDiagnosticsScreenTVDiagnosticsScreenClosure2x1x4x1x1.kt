/*
 * Stores the upload result string in the shared state exactly as received, with no mapping.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

internal class TVDiagnosticsScreenTVDiagnosticsScreenClosure2x1x4x1x1(
    private val uploadState: MutableState<String?>,
) : (String) -> Unit {

    override fun invoke(result: String) {
        uploadState.value = result
    }
}
