package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

// Falls back to a case-insensitive title order when the base comparator ties.
class MobileBrowseScreenMobileBrowseScreenInvokeSuspendLambdaInlinedThenByClosure2x1x3x1<T>(
    internal val baseComparator: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        var result = baseComparator.compare(a, b)
        if (result == 0) {
            result = compareValues(
                (a as MediaCard).title.lowercase(),
                (b as MediaCard).title.lowercase()
            )
        }
        return result
    }
}
