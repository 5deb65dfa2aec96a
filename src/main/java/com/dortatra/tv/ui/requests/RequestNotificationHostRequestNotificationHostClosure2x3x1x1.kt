package com.dortatra.tv.ui.requests

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Requests focus on the WATCH button after a 180ms delay; failures are
// ignored.
internal class RequestNotificationHostRequestNotificationHostClosure2x3x1x1(
	private val watchFocus: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		delay(180)
		runCatching { watchFocus.requestFocus() }
	}
}
