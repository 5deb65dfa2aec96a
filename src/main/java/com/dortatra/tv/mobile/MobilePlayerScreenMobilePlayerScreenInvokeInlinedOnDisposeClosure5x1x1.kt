/*
 * Calls detach on the freeze monitor when the Compose disposable effect returning this result is
 * disposed.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.DisposableEffectResult
import com.dortatra.tv.data.PlaybackFreezeMonitor

class MobilePlayerScreenMobilePlayerScreenInvokeInlinedOnDisposeClosure5x1x1(private val mon: PlaybackFreezeMonitor) : DisposableEffectResult {
    override fun dispose() {
        mon.detach()
    }
}
