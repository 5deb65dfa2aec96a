package com.dortatra.tv.ui.screens

// Orders season keys numerically; keys that are not numbers go last.
class TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedCompareByClosure4x6x4x1x1x1x1<T> : Comparator<T> {
    /**
     * Compares its two arguments for order.  Returns zero if the arguments are
     * equal, a negative number if the first argument is less than the second, or a positive number if the first
     * argument is greater than the second.
     */
    override fun compare(
        a: T,
        b: T
    ): Int {
        val first = (a as String).toIntOrNull() ?: Integer.MAX_VALUE
        val second = (b as String).toIntOrNull() ?: Integer.MAX_VALUE
        return compareValues(first, second)
    }
}
