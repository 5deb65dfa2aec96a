package com.dortatra.tv.mobile

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

/**
 * Restores the previous requested orientation (or unspecified) and drops
 * the keep-screen-on flag when the player leaves composition.
 */
class MobilePlayerScreenMobilePlayerScreenInvokeInlinedOnDisposeClosure2x1x1(
    private val activity: Activity?,
    private val prevOri: Int?,
    private val win: Window?,
) : DisposableEffectResult {
    override fun dispose() {
        activity?.requestedOrientation = prevOri ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        win?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
