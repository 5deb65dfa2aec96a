package com.dortatra.tv.mobile

/**
 * The notification-permission launcher's empty result callback in [EpgTimelineStrip].
 */
internal object MobileLiveHubScreenEpgTimelineStripNotifPermClosure : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {}
}
