package com.dortatra.tv.ui.screens

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

/** Releases the keep-screen-on flag when the trailer player leaves the composition. */
class TVTrailerPlayerScreenTVTrailerPlayerScreenInvokeInlinedOnDisposeClosure2x1x1(private val activity: Activity?) : DisposableEffectResult {
    override fun dispose() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
