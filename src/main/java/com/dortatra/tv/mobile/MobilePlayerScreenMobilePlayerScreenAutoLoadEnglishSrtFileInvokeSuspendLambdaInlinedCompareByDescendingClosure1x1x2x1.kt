package com.dortatra.tv.mobile

import com.dortatra.tv.data.OpenSubtitlesApi

/**
 * Orders subtitle hits with those from trusted uploaders first.
 */
class MobilePlayerScreenMobilePlayerScreenAutoLoadEnglishSrtFileInvokeSuspendLambdaInlinedCompareByDescendingClosure1x1x2x1<T> : Comparator<OpenSubtitlesApi.Hit> {
    override fun compare(a: OpenSubtitlesApi.Hit, b: OpenSubtitlesApi.Hit): Int =
        // Sort descending: trusted before untrusted.
        compareValues(b.fromTrusted, a.fromTrusted)
}
