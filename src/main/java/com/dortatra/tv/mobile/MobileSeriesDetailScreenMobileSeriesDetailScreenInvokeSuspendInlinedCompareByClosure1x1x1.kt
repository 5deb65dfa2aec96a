package com.dortatra.tv.mobile

import kotlin.comparisons.compareValues

// Orders season keys numerically; keys that are not numbers sort last.
class MobileSeriesDetailScreenMobileSeriesDetailScreenInvokeSuspendInlinedCompareByClosure1x1x1 : Comparator<String> {
    override fun compare(a: String, b: String) =
        compareValues(a.toIntOrNull() ?: Int.MAX_VALUE, b.toIntOrNull() ?: Int.MAX_VALUE)
}
