package com.dortatra.tv.ui.requests

// Negates the given offset.
internal object RequestNotificationHostRequestNotificationHostClosure2x2 : Function1<Int, Int> {
	override fun invoke(it: Int): Int = -it
}
