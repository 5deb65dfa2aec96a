/*
 * Orders ApplicationExitInfo records by ascending timestamp, so sorting with it puts the oldest
 * exit first.
 */
package com.dortatra.tv.data

import android.app.ApplicationExitInfo

import kotlin.comparisons.compareValues

private class CollectInnerComparator : java.util.Comparator<ApplicationExitInfo> {
    override fun compare(a: ApplicationExitInfo, b: ApplicationExitInfo): Int =
        compareValues(a.timestamp, b.timestamp)
}
