/*
 * Orders Number values by Int value, largest first: arguments are swapped, so 5 sorts before 2.
 */
package com.dortatra.tv.data

/**
 * Orders integer values descending.
 */
class XtreamApiResolveSeriesInfoInvokeSuspendInlinedCompareByDescendingClosure2x1<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as Number).toInt(), (a as Number).toInt())
}
