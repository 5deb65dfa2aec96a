/*
 * Comparator that orders cards by lastModified with the larger value first, casting each argument
 * to MediaCard.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

// Newest cards first.
class MobileBrowseScreenMobileBrowseScreenInvokeSuspendLambdaInlinedCompareByDescendingClosure2x1x3x1<T> :
    Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((b as MediaCard).lastModified, (a as MediaCard).lastModified)
}
