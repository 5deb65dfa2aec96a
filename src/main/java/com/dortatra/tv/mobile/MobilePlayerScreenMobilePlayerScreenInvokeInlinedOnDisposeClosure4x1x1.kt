/*
 * Calls dispose on the held recon object when the Compose disposable effect returning this result
 * is disposed.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.DisposableEffectResult
import com.dortatra.tv.data.PlayerBuilder

class MobilePlayerScreenMobilePlayerScreenInvokeInlinedOnDisposeClosure4x1x1(private val recon: PlayerBuilder.Disposable) : DisposableEffectResult {
    override fun dispose() {
        recon.dispose()
    }
}
