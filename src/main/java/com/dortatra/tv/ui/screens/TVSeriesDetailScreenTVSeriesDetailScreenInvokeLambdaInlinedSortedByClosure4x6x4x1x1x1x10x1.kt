package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.XtreamEpisode

class TVSeriesDetailScreenTVSeriesDetailScreenInvokeLambdaInlinedSortedByClosure4x6x4x1x1x1x10x1<T> : Comparator<T> {
    /**
     * Compares its two arguments for order.  Returns zero if the arguments are
     * equal, a negative number if the first argument is less than the second, or a positive number if the first
     * argument is greater than the second.
     */
    override fun compare(
        a: T,
        b: T
    ): Int {
        return compareValues((a as XtreamEpisode).episode_num, (b as XtreamEpisode).episode_num)
    }
}
