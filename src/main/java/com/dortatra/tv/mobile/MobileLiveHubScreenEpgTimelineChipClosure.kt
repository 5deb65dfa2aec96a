package com.dortatra.tv.mobile

/**
 * No-op action used by [EpgTimelineChip].
 */
internal object MobileLiveHubScreenEpgTimelineChipClosure : () -> Unit {
    override fun invoke() {}
}
