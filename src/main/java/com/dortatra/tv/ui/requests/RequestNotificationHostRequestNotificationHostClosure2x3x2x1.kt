package com.dortatra.tv.ui.requests

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusRequester

// Registers the WATCH requester on RequestBannerFocusBus while the banner
// is shown.
internal class RequestNotificationHostRequestNotificationHostClosure2x3x2x1(
	private val canWatchNow: Boolean,
	private val watchFocus: FocusRequester,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
	override fun invoke(it: DisposableEffectScope): DisposableEffectResult {
		if (canWatchNow) {
			RequestBannerFocusBus.current = watchFocus
		}
		// Always unregister on leave so no stale WATCH requester lingers
		// in the bus.
		return object : DisposableEffectResult {
			override fun dispose() {
				RequestBannerFocusBus.current = null
			}
		}
	}
}
