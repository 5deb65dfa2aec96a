package com.dortatra.tv.data

/**
 * Orders triples by their integer first element, descending.
 */
class XtreamApiResolveSeriesInfoInvokeSuspendInlinedSortedByDescendingClosure2x1<T> :
    Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((b as Triple<*, *, *>).first as Int, (a as Triple<*, *, *>).first as Int)
    }
}
