package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState

/** Set the Diagnostics screen's upload result label as reported. */
internal class MobileDiagnosticsScreenMobileDiagnosticsScreenClosure1x1x5x1x1(
    private val uploadState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(result: String) {
        uploadState.value = result
    }
}
