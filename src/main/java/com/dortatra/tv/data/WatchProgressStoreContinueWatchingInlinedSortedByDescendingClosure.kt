package com.dortatra.tv.data

// Orders entries with the most recently watched first.
class WatchProgressStoreContinueWatchingInlinedSortedByDescendingClosure<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues(
            (b as WatchProgressStore.Entry).lastWatchedAt,
            (a as WatchProgressStore.Entry).lastWatchedAt
        )
}
