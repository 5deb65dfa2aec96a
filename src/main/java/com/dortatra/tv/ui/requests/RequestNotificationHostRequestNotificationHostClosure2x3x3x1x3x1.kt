/*
 * Advances a visible index over pending notices held in shared Compose state, and hides the host
 * after the last one.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.ContentRequestApi

// advance: shows the next notice or closes the host
internal class RequestNotificationHostRequestNotificationHostClosure2x3x3x1x3x1(
	private val visibleIdx: MutableState<Int>,
	private val pendingNotices: MutableState<List<ContentRequestApi.Request>>,
	private val isVisible: MutableState<Boolean>,
) : Function0<Unit> {
	override fun invoke() {
		// With 3 notices at index 2, the check 3 < 3 fails, so the host hides; an empty list hides
		// it at once.
		if (visibleIdx.value + 1 < pendingNotices.value.size) {
			visibleIdx.value = visibleIdx.value + 1
		} else {
			isVisible.value = false
		}
	}
}
