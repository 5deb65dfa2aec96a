package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState

/** Apply the upload state label for a completed upload. */
internal class MobileDiagnosticsScreenMobileDiagnosticsScreenClosure1x1x4x1x1(
    private val uploadState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(result: String) {
        uploadState.value = if (result == "sent") "diag-sent" else "diag-failed"
    }
}
