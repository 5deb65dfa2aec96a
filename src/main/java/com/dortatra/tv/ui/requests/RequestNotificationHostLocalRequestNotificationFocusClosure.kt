package com.dortatra.tv.ui.requests

import androidx.compose.ui.focus.FocusRequester

// Default value of LocalRequestNotificationFocus: no requester provided.
internal object RequestNotificationHostLocalRequestNotificationFocusClosure :
	Function0<FocusRequester?> {
	override fun invoke(): FocusRequester? = null
}
